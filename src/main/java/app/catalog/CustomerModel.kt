package app.catalog

import android.webkit.CookieManager
import jp.co.talterix.catalog.model.api.CardNumberData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerModel {
    private interface CsrfOverTimeTrackingCacheI<T> { fun getCache(): T? }
    private val onCsrfOverTime = object : CsrfOverTimeTrackingCacheI<CardNumberData> { override fun getCache(): CardNumberData? = null }

    fun isMember(): Boolean = false

    // Clears the stored session and the cookies, then resets the dependent state.
    private fun logoutInternalProcessing() {
        // Returns before any of this runs; the steps execute later on the main thread, so callers
        // must not expect the logout state on return.
        CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.Main) {
                userDataService.logout()
                limitedStock.onNext(true)
                // With a null callback nothing reports completion, so cookie removal may still be
                // pending when the following notifications are sent.
                CookieManager.getInstance().removeAllCookies(null)
                addBookmark.onNext(true)
                addBookmark.reset()
                orderHistory.onNext(isMember())
                backorder.onNext(null)
            }
        }
    }

    // Publishes the cached member card details, if any.
    private fun fetchMemberCardDetailsCache() {
        CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.Main) {
                val data = onCsrfOverTime.getCache()
                // With no cached card data, neither stream receives a value.
                if (data != null) {
                    fetchGoodsDetailByOtherCode.onNext(data)
                    orderHistory.onNext(data.isLogin())
                }
            }
        }
    }

    private var limitedStock = object { fun onNext(`object`: Any) {} }
    private var backorder = object { fun onNext(`object`: Any?) {} }
    private var orderHistory = object { fun onNext(`object`: Any) {} }
    private var addBookmark = object { fun onNext(`object`: Any) {} ; fun reset() {} }
    private var fetchGoodsDetailByOtherCode = object { fun onNext(`object`: Any) {} }

    private object userDataService {
        fun logout() {}
    }
}
