/*
 * Binds NavOtherItemData to text-only rows that show each title. A tap on a row calls onItemClick
 * with that row's item, and assigning items rebinds the whole list.
 */
package app.catalog.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.NavOtherItemBindingBase
import jp.co.talterix.catalog.model.data.NavOtherItemData

class OtherMenuAdapter : RecyclerView.Adapter<OtherMenuAdapter.ViewHolder>() {

  var items: List<NavOtherItemData> = emptyList()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  /**
   * Defaults to a no-op. It is read at tap time, so a later replacement applies to rows already
   * bound.
   */
  var onItemClick: (NavOtherItemData) -> Unit = {}
  override fun getItemCount(): Int {
    return items.size
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder {
    return ViewHolder(
      NavOtherItemBindingBase.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )
  }

  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int
  ) {
    holder.bind(items[position])
  }

  inner class ViewHolder(private val binding: NavOtherItemBindingBase) :
      RecyclerView.ViewHolder(binding.root) {

    fun bind(item: NavOtherItemData) {
      binding.labelText.text = item.title
      // Set on every bind so a recycled row reports the item it now shows.
      itemView.setOnClickListener { onItemClick(item) }
    }
  }
}
