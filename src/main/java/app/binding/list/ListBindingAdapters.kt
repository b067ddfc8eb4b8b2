package app.binding.list

import androidx.recyclerview.widget.RecyclerView
import app.catalog.list.ContentAdapter
import app.catalog.list.NavMenuAdapter
import app.catalog.list.NotificationAdapter
import app.catalog.list.OtherMenuAdapter
import app.catalog.list.StoreAdapter2
import app.catalog.list.StoreSectionAdapter
import jp.co.talterix.catalog.model.api.ContentData
import jp.co.talterix.catalog.model.data.NavMenuItemData
import jp.co.talterix.catalog.model.data.NavOtherItemData
import jp.co.talterix.catalog.model.data.NotificationData
import jp.co.talterix.catalog.model.data.StoreData
import jp.co.talterix.catalog.model.data.StoreWithDistance

/**
 * The bindings hand their lists to the list's adapter, which the screen has set; a list without
 * that adapter, or a null list, is left as it is.
 */
object ListBindingAdapters {
    @JvmStatic
    fun setItems(view: RecyclerView, items: List<ContentData>?) {
        items?.let { (view.adapter as? ContentAdapter)?.contents = it }
    }

    @JvmStatic
    fun setMenuItems(view: RecyclerView, items: List<NavMenuItemData>?) {
        items?.let { (view.adapter as? NavMenuAdapter)?.items = it }
    }

    @JvmStatic
    fun setOtherItems(view: RecyclerView, items: List<NavOtherItemData>?) {
        items?.let { (view.adapter as? OtherMenuAdapter)?.items = it }
    }

    @JvmStatic
    fun setList(view: RecyclerView, items: List<NotificationData>?) {
        items?.let { (view.adapter as? NotificationAdapter)?.notifications = it }
    }

    @JvmStatic
    fun setStoresWithDistance(view: RecyclerView, items: List<StoreWithDistance>?) {
        items?.let { (view.adapter as? StoreAdapter2)?.stores = it }
    }

    @JvmStatic
    fun setStoreData(view: RecyclerView, items: List<StoreData>?) {
        items?.let { (view.adapter as? StoreSectionAdapter)?.storeList = it }
    }
}
