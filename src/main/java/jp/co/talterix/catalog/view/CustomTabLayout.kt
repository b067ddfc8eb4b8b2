/*
 * Spreads the tabs over the full width. After each measure, every tab view in the first child gets
 * a minimum width of measuredWidth / tabCount, so 1080 px over 4 tabs gives 270 px each.
 */
package jp.co.talterix.catalog.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout

class CustomTabLayout(context:  Context, attrs: AttributeSet): TabLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        try {
            if(tabCount == 0) return
            // Any exception here, such as a failed cast, is printed, and the measure from super
            // stands.
            val slidingTabStrip = getChildAt(0) as ViewGroup
            for(i in 0 until tabCount) {
                val tab = slidingTabStrip.getChildAt(i)
                // 画面幅の分だけ最小の長さを調整する
                tab.minimumWidth = (measuredWidth / tabCount.toFloat()).toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

}
