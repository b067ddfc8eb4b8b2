/*
 * Keeps scroll gestures inside the WebView: a touch-down blocks the parent from intercepting
 * touches, and reaching an edge of the content hands interception back to the parent.
 */
package jp.co.talterix.catalog.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class RefreshableWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    init {
        // Nested scrolling lets a nested-scrolling parent also receive this view's scroll events.
        isNestedScrollingEnabled = true
    }

    // 端までスクロールした場合、親Viewによるタッチイベントの横取りを再び許可する
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (clampedX || clampedY) parent.requestDisallowInterceptTouchEvent(false)
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    // ユーザーがWebView上でタッチイベントを発生させたのを補足、親Viewに対しScrollイベントのリダイレクトを抑止
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) parent.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
