/*
 * A RecyclerView adapter that shows one row for each StoreWithDistance and inflates
 * NearStoreBinding for every row. The stores list is replaced as a whole, and
 * ListBindingAdapters.setStoresWithDistance assigns it from LiveData. Each bound row passes taps
 * to onStoreClick with the tapped view and that row's store.
 */
package app.catalog.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.NearStoreBinding
import jp.co.talterix.catalog.model.data.StoreWithDistance

class NearStoreAdapter : RecyclerView.Adapter<NearStoreAdapter.ViewHolder>() {

  /**
   * Assigning a new list redraws every row through notifyDataSetChanged; there is no per-item
   * change notification.
   */
  var stores: List<StoreWithDistance> =
    emptyList()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  /**
   * Receives the tapped row view as well as its store; no-op until set.
   */
  var onStoreClick: (view: View, store: StoreWithDistance) -> Unit = { _, _ -> }
  override fun getItemCount(): Int {
    return stores.size
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder {
    // Passing false to inflate leaves attaching the row to RecyclerView, which adds the row
    // itself.
    return ViewHolder(
      NearStoreBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )
  }

  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int
  ) {
    // RecyclerView passes only positions below getItemCount, which is stores.size, so the index
    // stays within the list.
    holder.bind(stores[position])
  }

  inner class ViewHolder(private val binding: NearStoreBinding) :
      RecyclerView.ViewHolder(binding.root) {

    /**
     * The lint check is suppressed because text is set from string templates rather than
     * resources.
     */
    @SuppressLint("SetTextI18n")
    fun bind(item: StoreWithDistance) {
      binding.distanceText.text = "${item.storeName}"
      binding.nameText.text = "${item.distance}"
      // Here it is the tapped itemView; the listener is replaced on each bind so recycled rows
      // report their current store.
      itemView.setOnClickListener { onStoreClick(it, item) }
    }
  }
}
