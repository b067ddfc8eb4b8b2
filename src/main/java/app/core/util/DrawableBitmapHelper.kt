/*
 * Turns a drawable resource into a Bitmap. loadBitmap loads the drawable and dispatches on its
 * runtime type, reusing a bitmap drawable's own bitmap and rendering either vector type into a
 * newly allocated bitmap.
 */
package app.core.util

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

object DrawableBitmapHelper {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun vectorToBitmap(vectorDrawable: VectorDrawable): Bitmap {
        // The bitmap is sized to the drawable's intrinsic dimensions in 32-bit ARGB, so
        // transparent areas are kept. createBitmap throws if either dimension is zero or less.
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.apply {
            // Bounds must be set before draw, because a drawable renders into its bounds. Matching
            // the bounds to the canvas makes the vector fill the whole bitmap.
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
        return bitmap
    }

    /**
     * Follows the same steps as vectorToBitmap, for the androidx type, which loadBitmap checks
     * first and which carries no API-level annotation.
     */
    private fun compatVectorToBitmap(vectorDrawable: VectorDrawableCompat): Bitmap {
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.apply {
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
        return bitmap
    }

    /**
     * BitmapDrawable, VectorDrawable, androidx のベクター Drawable の中身を Bitmap で取り出す
     * それ以外の Drawable は IllegalArgumentException
     */
    fun loadBitmap(context: Context, drawableResId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableResId)
        // A null drawable matches no branch and ends in the exception. VectorDrawableCompat is tested before
        // VectorDrawable. A BitmapDrawable returns its existing bitmap without drawing anything.
        return when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            is VectorDrawableCompat -> compatVectorToBitmap(drawable)
            is VectorDrawable -> vectorToBitmap(drawable)
            else -> throw IllegalArgumentException("Unsupported drawable type")
        }
    }
}
