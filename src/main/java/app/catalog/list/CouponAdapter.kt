/*
 * Shows CouponData entries in a RecyclerView, choosing one of two row layouts from each coupon's
 * layout string and falling back to the first layout. Assigning coupons replaces the list and
 * redraws all rows. getItemViewType maps the layout string to an integer view type,
 * onCreateViewHolder inflates the matching resource, and the holder fills title, description,
 * validity period and image by view id. Coupons that are not usable are drawn in a muted color
 * with a greyscale image, while usable ones are drawn in black with the filter cleared. Taps call
 * clickListener with the row view and the coupon.
 */
package app.catalog.list

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.api.CouponData
import jp.co.talterix.catalog.model.api.isUsable
import jp.co.talterix.catalog.model.api.validityPeriodString

class CouponAdapter : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {
    companion object {
        private val layoutA = "0"
        private val layoutB = "1"
        /**
         * These are the recognised layout strings, and they double as integer view types through
         * toInt, so "0" maps to view type 0 and "1" maps to 1.
         */
        private val layoutTypes = listOf(layoutA, layoutB)
    }

    var coupons: List<CouponData> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Receives the tapped row view and its coupon; by default it does nothing.
     */
    var clickListener: (View, CouponData) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        return when (viewType) {
            // View type 0 inflates layout A and view type 1 inflates layout B; any other value
            // also gets layout A.
            layoutA.toInt() -> CouponViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.coupon_list_item_a,
                    parent, false
                )
            )
            layoutB.toInt() -> CouponViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.coupon_list_item_b,
                    parent, false
                )
            )
            else -> CouponViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.coupon_list_item_a,
                    parent, false
                )
            )
        }
    }

    override fun getItemCount() = coupons.size

    // A missing or unknown layout falls back to layout A.
    override fun getItemViewType(position: Int): Int {
        // A null layout becomes "0", and a value outside layoutTypes, such as "5", is also
        // replaced by "0", so view type 0 or 1 is returned.
        return when (val layoutType = (coupons[position].layout ?: "0").takeIf { it in layoutTypes } ?: "0") {
            layoutA -> layoutType.toInt()
            layoutB -> layoutType.toInt()
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) = holder.bind(coupons[position])

    inner class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding: ViewDataBinding? = DataBindingUtil.bind(view)

        fun bind(item: CouponData) {
            // Views are looked up by id on each bind, so both row layouts must contain all four
            // ids.
            val title: TextView = itemView.findViewById(R.id.coupon_title)
            val description: TextView = itemView.findViewById(R.id.coupon_description)
            val validityPeriod: TextView = itemView.findViewById(R.id.coupon_validity_period)
            val image: ImageView = itemView.findViewById(R.id.coupon_image)
            title.text = item.title
            description.text = item.description
            description.visibility = if (item.description.isEmpty()) View.GONE else View.VISIBLE
            val validityPeriodText = item.validityPeriodString(itemView.context)
            validityPeriod.text = validityPeriodText
            validityPeriod.visibility = if (validityPeriodText.isEmpty()) View.GONE else View.VISIBLE
            // The load starts even for an empty image string. The visibility set on the next line
            // decides whether the view shows, and the listener hides it again if loading fails.
            Glide.with(image).load(item.image).fitCenter()
                .listener(CouponImageListener(image)).into(image)
            image.visibility = if (item.image.isNotEmpty()) View.VISIBLE else View.GONE

            // Both branches set the text colors and, when there is an image, the color filter, so
            // a recycled holder does not keep the look of the coupon it showed before.
            if (!item.isUsable()) {
                val strokeColor: Int = ContextCompat.getColor(itemView.context, R.color.tab_unselected)
                title.setTextColor(strokeColor)
                description.setTextColor(strokeColor)
                validityPeriod.setTextColor(strokeColor)
                if (item.image.isNotEmpty()) {
                    val matrix: ColorMatrix = ColorMatrix()
                    // A saturation of 0 turns the image greyscale.
                    matrix.setSaturation(0f)
                    image.colorFilter = ColorMatrixColorFilter(matrix)
                }
            } else {
                val strokeColor: Int = ContextCompat.getColor(itemView.context, R.color.black)
                title.setTextColor(strokeColor)
                description.setTextColor(strokeColor)
                validityPeriod.setTextColor(strokeColor)
                if (item.image.isNotEmpty()) {
                    // A fully transparent color under SRC_ATOP leaves the pixels unchanged, and it
                    // replaces any greyscale filter left from an earlier bind.
                    image.setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.SRC_ATOP)
                }
            }

            itemView.setOnClickListener { view -> onItemClick(this@CouponAdapter, item, view) }
        }

        private fun onItemClick(adapter: CouponAdapter, item: CouponData, view: View) =
            adapter.clickListener(view, item)
    }

    /**
     * Shows the image when Glide delivers it and hides it when loading fails; returning false lets
     * Glide still update the target.
     */
    private class CouponImageListener(private val view: ImageView) : RequestListener<Drawable> {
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
