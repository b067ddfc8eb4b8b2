/*
 * Binds OrderHistoryData to rows showing the goods image loaded by Glide, the goods name and the
 * order date. Assigning orders rebinds the whole list, and the rows have no click handling.
 */
package app.catalog.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.binding.OrderHistoryBinding
import jp.co.talterix.catalog.model.api.OrderHistoryData

class OrderHistoryAdapter : RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder>() {

  var orders: List<OrderHistoryData> =
    emptyList()
    set(value) {
      field = value
      // Every assignment causes a full rebind, with no diffing.
      notifyDataSetChanged()
    }

  override fun getItemCount(): Int {
    return orders.size
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder {
    return ViewHolder(
      OrderHistoryBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )
  }

  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int
  ) {
    holder.bind(orders[position])
  }

  inner class ViewHolder(private val binding: OrderHistoryBinding) :
      RecyclerView.ViewHolder(binding.root) {

    fun bind(item: OrderHistoryData) {
      // into() replaces any earlier request on this image view, so a recycled row does not receive
      // a stale image.
      Glide.with(binding.root.context)
              .load(item.goodsImage)
              .into(binding.image)
      binding.title.text = item.goodsName
      binding.price.text = item.orderDate
    }

  }
}
