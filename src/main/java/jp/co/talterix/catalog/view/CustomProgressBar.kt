/*
 * Shows a ProgressBar whose spinner is the platform progress_medium_material drawable, unless an
 * image url is set in init. In that case, Glide loads the image and glideListener installs it.
 * Every new drawable passes through setIndeterminateDrawable, which restarts display of a visible
 * bar.
 */
package jp.co.talterix.catalog.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable
import android.graphics.drawable.ScaleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import jp.co.talterix.catalog.R

/**
 *  プログレスバー表示変更
 */
class CustomProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr, R.style.CustomProgressBar) {

    private val glideListener = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // GIF, rotate and scale drawables animate or follow the progress level on their own,
            // so they are kept as they are. Any other image is wrapped in a RotateDrawable whose
            // level range maps to 0–720 degrees, which is two turns per cycle.
            indeterminateDrawable =
                if (resource is GifDrawable || resource is RotateDrawable || resource is ScaleDrawable) {
                    resource
                } else {
                    RotateDrawable().apply {
                        drawable = resource
                        fromDegrees = 0f
                        toDegrees = 720f
                    }
                }
            // Returning true stops Glide from passing the result on to the future target created
            // by submit.
            return true
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // getIdentifier returns 0 if the framework has no drawable by that name, and
            // getDrawable(0) then throws.
            indeterminateDrawable = context.getDrawable(
                context.resources.getIdentifier(
                    "progress_medium_material",
                    "drawable",
                    "android"
                )
            )
            return true
        }
    }

    init {
        // Image URL for a custom indicator; empty uses the platform default
        val url = ""
        val glide = Glide.with(context).asDrawable()
        // Because url is empty, init always takes the else branch and glideListener is never
        // reached.
        if (url.isNotEmpty()) {
            glide
                .load(url)
                .listener(glideListener)
                .submit()
        } else {
            indeterminateDrawable = context.getDrawable(
                context.resources.getIdentifier("progress_medium_material", "drawable", "android")
            )
        }
    }

    // Toggle visibility so the new drawable is shown
    override fun setIndeterminateDrawable(drawable: Drawable?) {
        super.setIndeterminateDrawable(drawable)
        if (visibility == View.VISIBLE) {
            // Switching to GONE and back restarts the indeterminate animation with the new
            // drawable; hidden or invisible bars are left as they are.
            visibility = View.GONE
            visibility = View.VISIBLE
        }
    }
}
