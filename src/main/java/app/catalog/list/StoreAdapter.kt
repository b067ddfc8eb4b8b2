/*
 * Lists StoreData entries by store name in a RecyclerView with a single row layout. Assigning
 * stores replaces the list and redraws all rows. Tapping a row passes that row's view and its
 * store to clickListener.
 */
package app.catalog.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CouponStoreListItemBinding
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.data.StoreData

class StoreAdapter : RecyclerView.Adapter<StoreAdapter.StoreViewHolder>() {
    var stores: List<StoreData> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * By default it does nothing until a handler is assigned.
     */
    var clickListener: (View, StoreData) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CouponStoreListItemBinding.inflate(inflater, parent, false)
        return StoreViewHolder(binding)
    }

    override fun getItemCount() = stores.size

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) = holder.bind(stores[position])

    inner class StoreViewHolder(binding: CouponStoreListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: StoreData) {
            val textView: TextView = itemView.findViewById(R.id.store_name)
            textView.text = item.storeName
            itemView.setOnClickListener { view -> onItemClick(this@StoreAdapter, this@StoreViewHolder, item, view) }
        }

        // holder.itemView is the whole row, the same view that received the click.
        private fun onItemClick(adapter: StoreAdapter, holder: StoreViewHolder, item: StoreData, view: View) =
            adapter.clickListener(holder.itemView, item)
    }
}
