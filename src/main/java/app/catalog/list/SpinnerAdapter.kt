/*
 * Spinner adapter over SpinnerData that shows each entry's key. It draws the entry at position 0
 * in grey and all other entries in black, in both the closed spinner and its drop-down list.
 */
package app.catalog.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import java.util.ArrayList
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.data.SpinnerData

class SpinnerAdapter(
    context: Context,
    listItems: ArrayList<SpinnerData>
) : ArrayAdapter<SpinnerData>(context, R.layout.custom_spinner_item, listItems) {
    /**
     * The cast requires the root of custom_spinner_item to be a TextView. One of the two color
     * branches runs on every call, so recycled views are always recolored.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        if (position == 0) {
            view.setTextColor(Color.GRAY)
        } else {
            view.setTextColor(Color.BLACK)
        }
        val item = getItem(position)
        view.text = item!!.key
        return view
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        if (position == 0) {
            view.setTextColor(Color.GRAY)
        } else {
            view.setTextColor(Color.BLACK)
        }
        val item = getItem(position)
        view.text = item!!.key
        return view
    }
}
