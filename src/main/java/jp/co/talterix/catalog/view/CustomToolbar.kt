/*
 * When constructed, the toolbar sets a close-button drawable as its navigation icon and clears its
 * title.
 */
package jp.co.talterix.catalog.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.Toolbar

import jp.co.talterix.catalog.R

class CustomToolbar(context: Context, attrs: AttributeSet) : Toolbar(context, attrs) {

    init {
        applyStyle(attrs, R.attr.toolbarStyle)
    }

    private fun applyStyle(set: AttributeSet?, style: Int) {
        navigationIcon = context.getDrawable(R.drawable.ic_close_button)
        title = ""
    }

}
