/*
 * Raises an activity window to full brightness and later restores the earlier value, which is kept
 * in shared preferences between the two calls. setMaxBrightness must run before restoreBrightness;
 * otherwise restore applies whatever was stored last, or 0.5 when nothing was stored.
 */
package app.core.util

import android.app.Activity
import android.content.Context

object ScreenBrightness {

    fun setMaxBrightness(context: Activity?, context2: Context?) {
        context ?: return
        context2 ?: return
        context.window.attributes.let { attr ->
            storeBrightness(context2, attr.screenBrightness)
            attr.screenBrightness = 1f
            // Changing the attributes object has no effect until it is set back on the window.
            context.window.attributes = attr
        }
    }

    fun saveBrightness(context: Activity, context2: Context) =
        storeBrightness(context2, context.window.attributes.screenBrightness)

    fun storeBrightness(context: Context, brightness: Float) {
        context.getSharedPreferences("EcUserDatas", Context.MODE_PRIVATE)?.edit()?.let { editor ->
            editor.putFloat("screen_brightness", brightness)
            editor.apply()
        }
    }

    fun loadBrightness(context: Context): Float {
        return context.getSharedPreferences("EcUserDatas", Context.MODE_PRIVATE).getFloat(
            "screen_brightness",
            0.5f
        )
    }

    fun restoreBrightness(context: Activity?, context2: Context?) {
        context ?: return
        context2 ?: return
        context.window.attributes.let { attr ->
            attr.screenBrightness = loadBrightness(context2)
            context.window.attributes = attr
        }
    }
}
