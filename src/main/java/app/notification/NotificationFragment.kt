/*
 * Shows a list of notifications and turns a tap on one into a coupon load, an in-app web view or a
 * move to another menu page. The view model subscribes to shared models and republishes their data
 * as LiveData, which this fragment observes and reacts to. Subscriptions open in onViewCreated and
 * are disposed in onDestroyView, so each view instance gets its own set. onResume sets the title,
 * reports the screen to both trackers and has the models reset their notifications and count. A
 * coupon tap finishes later: its detail arrives through couponDetail, and only then does the
 * fragment go to the coupon-use page.
 */
package app.notification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.NotificationListBinding
import app.core.extension.hideKeyboard
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.api.CouponDetailData
import jp.co.talterix.catalog.scene.EcWebviewActivity
import app.catalog.list.NotificationAdapter
import app.catalog.NavMenuModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker
import app.tracking.TrackingHelper
import app.catalog.ui.BaseScreenFragment
import app.core.util.AnalyticsTracker
import app.core.util.WebUtils

class NotificationFragment : BaseScreenFragment(), KodeinAware {

    /**
     * Scoped to the fragment rather than its view, so the LiveData and the coupon-request flag
     * outlive view recreation.
     */
    private val viewModel: NotificationViewModel by viewModels()

    override val kodein: Kodein by closestKodein()

    private val tracker: Tracker by instance()

    private lateinit var binding: NotificationListBinding

    /**
     * Taken from the application-wide container rather than closestKodein; its notification label
     * becomes the title on each resume.
     */
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = DataBindingUtil.inflate<NotificationListBinding>(
            inflater,
            R.layout.fragment_notification,
            container,
            false
        )
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        view.lifecycleOwner = viewLifecycleOwner
        view.viewModel = viewModel
        binding = view
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes what onViewCreated subscribed. The next view calls subscribeToModels again,
        // which builds a fresh CompositeDisposable.
        viewModel.clearSubscriptions()
    }

    override fun onResume() {
        super.onResume()

        tracker.trackScreen(ScreenName.Messages, this.javaClass.simpleName)
        AnalyticsTracker.trackPage(PAGE_NAME)

        viewModel.setTitle(activityTitleSetting.notification)

        viewModel.loadCount()
        viewModel.refreshNotifications()
    }

    override fun getScreenName(): String {
        return "NotificationFragment"
    }

    /**
     * Runs only for counts above zero, because postCount drops all other values. The count itself
     * is not used.
     */
    private fun onCountChanged(count: Int?) {
        viewModel.refreshNotifications()
        viewModel.loadCount()
    }

    private fun onCouponDetail(data: CouponDetailData?) {
        // Ignores null posts. The coupon-use page opens only after the requested detail has
        // arrived.
        data ?: return
        viewModel.navigate(requireActivity(), NavMenuModel.Page.COUPON_USE)
    }

    private fun onErrorMessage(s: String?) {
        // The posted error message can be null, and a null message shows no dialog.
        s ?: return
        WebUtils.showMessageDialog(activity, s, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers are attached before the adapter is installed.
        subscribeToModels()

        val recyclerView = binding.notificationList
        val adapter = NotificationAdapter()
        adapter.onNotificationClick = onClick@{ view1, data ->
            view1.hideKeyboard()

            // An unmatched type string makes fromPrefix throw, before any tracking is sent.
            val notificationType = NotificationType.fromPrefix(data.type)
            val map = HashMap<String, String>()
            map["channel"] = "お知らせ"
            map["events"] = "event45"
            // Adds the title to the tracking map only when it is non-empty.
            if (data.title.length > 0) {
                map["list2"] = data.title
            }
            TrackingHelper.trackAction("お知らせ|バナータップ", map)
            // NORMAL falls through to the empty else branch, so its tap is only tracked.
            when (notificationType) {
                NotificationType.COUPON -> {
                    // With no couponId, nothing is requested, though the tap has already been
                    // tracked.
                    val couponId = data.couponId ?: return@onClick
                    viewModel.requestCoupon(couponId)
                }
                NotificationType.LINK -> {
                    // A null or empty link opens nothing.
                    data.link?.takeIf { it.isNotEmpty() }?.also {
                        openWebView(it)
                    }
                }
                NotificationType.HOME -> viewModel.navigate(requireActivity(), NavMenuModel.Page.HOME)
                NotificationType.MEMBER -> viewModel.navigate(requireActivity(), NavMenuModel.Page.MEMBER)
                NotificationType.ORDER_HISTORY -> viewModel.navigate(requireActivity(), NavMenuModel.Page.ORDER_HISTORY)
                NotificationType.STORE_LIST -> viewModel.navigate(requireActivity(), NavMenuModel.Page.STORE_LIST)
                NotificationType.CHECKIN -> viewModel.navigate(requireActivity(), NavMenuModel.Page.CHECKIN)
                NotificationType.GOODS_LIST -> viewModel.navigate(requireActivity(), NavMenuModel.Page.GOODS_LIST)
                NotificationType.BOOKMAERK_LIST -> viewModel.navigate(requireActivity(), NavMenuModel.Page.BOOKMARK_LIST)
                NotificationType.ADD_BOOKMARK -> viewModel.navigate(requireActivity(), NavMenuModel.Page.ADD_BOOKMARK)
                else -> {
                }
            }
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    /**
     * The view model's Rx subscriptions are rebuilt here for every view. The LiveData observers
     * are added only when none are present.
     */
    private fun subscribeToModels() {
        viewModel.subscribeToModels()
        // Observers survive view recreation, so attach them only once
        if (!viewModel.notificationCount.hasObservers()) {
            viewModel.notificationCount.observe(viewLifecycleOwner, Observer {
                onCountChanged(it)
            })
        }
        if (!viewModel.couponDetail.hasObservers()) {
            viewModel.couponDetail.observe(viewLifecycleOwner, Observer { data ->
                onCouponDetail(data)
            })
        }
        if (!viewModel.errorMessage.hasObservers()) {
            viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
                onErrorMessage(it)
            })
        }
    }

    private fun openWebView(link: String) {
        val intent = Intent(context, EcWebviewActivity::class.java)
        intent.putExtra("url", link)
        // Sends the link under the key "url" along with a boolean "adobe" flag set to true.
        intent.putExtra("adobe", true)
        startActivity(intent)
    }

    companion object {
        /**
         * Sent to AnalyticsTracker on every resume.
         */
        private const val PAGE_NAME = "ecbapp_messages"
    }
}
