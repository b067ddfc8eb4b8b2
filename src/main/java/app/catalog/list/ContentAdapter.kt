/*
 * Feeds a RecyclerView from a list of ContentData, where the first row is always drawn as a banner
 * and each later row picks one of two card layouts from its layout string. Assigning contents
 * replaces the list and redraws every row. getItemViewType chooses the layout, onCreateViewHolder
 * inflates the matching binding, and the holder binds title, body and image. The image becomes
 * visible only after Glide reports a successful load. Row taps go to clickListener with the row's
 * image view, the item id and its link.
 */
package app.catalog.list

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.BannerBinding
import app.binding.ContentItemBinding
import app.binding.ViewContentBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.co.talterix.catalog.model.api.ContentData

class ContentAdapter : RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {
    /**
     * The ordinals of these constants are used directly as RecyclerView view types, so reordering
     * them changes which layout each row gets.
     */
    private enum class ContentType {
        BANNER, TypeA, TypeB
    }
    private val typeALayout = "0"
    private val typeBLayout = "1"
    /**
     * Setting a new list triggers a full rebind, so row positions index the latest list.
     */
    var contents: List<ContentData> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Receives the tapped row's image view, the item id (which may be null) and the item link; by
     * default it does nothing.
     */
    var clickListener: (View, String?, String) -> Unit = { _, _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder =
        when (viewType) {
            // The banner layout supplies only an image, so title and body stay null and bind skips
            // them.
            ContentType.BANNER.ordinal -> {
                val itemBinding = BannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContentViewHolder(itemBinding.root, itemBinding.bannerImage)
            }
            ContentType.TypeB.ordinal -> {
                val itemBinding = ViewContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContentViewHolder(itemBinding.root, itemBinding.imageView, itemBinding.bodyText, itemBinding.titleText)
            }
            else -> {
                val itemBinding = ContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContentViewHolder(itemBinding.root, itemBinding.iconImage, itemBinding.contentText, itemBinding.titleText)
            }
        }
    override fun getItemCount() = contents.size

    /**
     * Position 0 is the banner whatever its layout field holds. Elsewhere "1" gives TypeB, and "0"
     * or any other value, including null, gives TypeA; for example, layout "7" at position 3 uses
     * the ContentItemBinding card.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                ContentType.BANNER.ordinal
            }
            else -> {
                if (contents[position].layout == typeALayout ) {
                    ContentType.TypeA.ordinal
                } else if (contents[position].layout == typeBLayout ) {
                    ContentType.TypeB.ordinal
                } else {
                    ContentType.TypeA.ordinal
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) = holder.bind(contents[position])

    inner class ContentViewHolder(view: View, private val image: ImageView, private val title: TextView? = null, private val body: TextView? = null) : RecyclerView.ViewHolder(view) {
        fun bind(item: ContentData) {
            if (item.title.isNullOrEmpty()) {
                title?.visibility = View.GONE
            } else {
                title?.visibility = View.VISIBLE
                title?.text = item.title
            }
            if (item.body.isNullOrEmpty()) {
                body?.visibility = View.GONE
            } else {
                body?.visibility = View.VISIBLE
                body?.text = item.body
            }
            // Nothing here resets a GONE image when a recycled holder gets an item that has one;
            // the Glide listener makes it visible again once loading succeeds.
            if (item.image.isNullOrEmpty()) {
                image.visibility = View.GONE
            } else {
                // Requests a square image sized to the view's current width, and the listener sets
                // visibility from the outcome.
                Glide.with(image).load(item.image).override(image.width, image.width).listener(createImageListener(image)).into(image)
            }
            itemView.setOnClickListener { view -> onItemClick(this@ContentAdapter, this@ContentViewHolder, item, view) }
        }

        private fun onItemClick(adapter: ContentAdapter, holder: ContentViewHolder, item: ContentData, view: View) {
            adapter.clickListener(holder.image, item.id, item.link)
        }

        private fun createImageListener(view: View): RequestListener<Drawable> = ContentImageListener(view)
    }

    /**
     * Returning false from both callbacks lets Glide go on with its normal handling, so the target
     * still receives the drawable or the error placeholder.
     */
    private class ContentImageListener(private val view: View) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable?>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            view.visibility = View.VISIBLE
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>?,
            isFirstResource: Boolean
        ): Boolean {
            view.visibility = View.GONE
            return false
        }
    }
}
