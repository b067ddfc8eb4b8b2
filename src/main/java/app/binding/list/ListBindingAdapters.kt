/*
 * Binding adapters that copy the current value of an observed list into a RecyclerView's adapter.
 * Each method reads the LiveData value once, casts the view's adapter to the one type it expects,
 * and assigns the list to that adapter's property; that setter may redraw the rows, as
 * NearStoreAdapter.stores does. They read value rather than observing, so new data reaches the
 * list only when the binding calls them again.
 */
package app.binding.list

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.catalog.list.ContentAdapter
import app.catalog.list.NavMenuAdapter
import app.catalog.list.NotificationAdapter
import app.catalog.list.OtherMenuAdapter
import app.catalog.list.NearStoreAdapter
import app.catalog.list.StoreSectionAdapter
import jp.co.talterix.catalog.model.api.ContentData
import jp.co.talterix.catalog.model.data.NavMenuItemData
import jp.co.talterix.catalog.model.data.NavOtherItemData
import jp.co.talterix.catalog.model.data.NotificationData
import jp.co.talterix.catalog.model.data.StoreData
import jp.co.talterix.catalog.model.data.StoreWithDistance

/**
 * The bindings hand their observed lists to the list's adapter, which the screen has set; a list without
 * that adapter, or a list with no value yet, is left as it is.
 */
object ListBindingAdapters {
    @JvmStatic
    fun setItems(view: RecyclerView, items: LiveData<List<ContentData>>?) {
        items?.value?.let { (view.adapter as? ContentAdapter)?.contents = it }
    }

    @JvmStatic
    fun setMenuItems(view: RecyclerView, items: LiveData<List<NavMenuItemData>>?) {
        items?.value?.let { (view.adapter as? NavMenuAdapter)?.items = it }
    }

    @JvmStatic
    fun setOtherItems(view: RecyclerView, items: LiveData<List<NavOtherItemData>>?) {
        items?.value?.let { (view.adapter as? OtherMenuAdapter)?.items = it }
    }

    @JvmStatic
    fun setList(view: RecyclerView, items: LiveData<List<NotificationData>>?) {
        items?.value?.let { (view.adapter as? NotificationAdapter)?.notifications = it }
    }

    @JvmStatic
    fun setStoresWithDistance(view: RecyclerView, items: LiveData<List<StoreWithDistance>>?) {
        // Feeds NearStoreAdapter.stores, whose setter calls notifyDataSetChanged, so each new
        // value redraws every row of the near-store list.
        items?.value?.let { (view.adapter as? NearStoreAdapter)?.stores = it }
    }

    @JvmStatic
    fun setStoreData(view: RecyclerView, items: LiveData<List<StoreData>>?) {
        items?.value?.let { (view.adapter as? StoreSectionAdapter)?.storeList = it }
    }
}
