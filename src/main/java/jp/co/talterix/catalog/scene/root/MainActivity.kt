/*
 * Hosts the app's main screen: a side drawer with two menu lists, a bottom tab bar and one
 * fragment container, all driven by NavViewModel. Drawer clicks, tab clicks, the logo and the cart
 * action all call viewModel.select, and the navigation() observer turns the chosen page into a
 * fragment transaction or a ModalActivity launch according to its PageType. onCreate reads the
 * launch extras for push, web view, notification and tab_id, and may store a page in pendingTab
 * before calling setupTabs, which selects that page once the tab list arrives. The drawer click
 * handler and onTabSelected share the suppressTabSelect flag so one selection is not handled
 * twice.
 */
package jp.co.talterix.catalog.scene.root

import app.catalog.list.NavMenuAdapter
import app.catalog.list.OtherMenuAdapter
import app.tracking.TrackingHelper
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import app.binding.MainDrawerBinding
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.splash.SplashActivity
import app.catalog.NavMenuModel.Page
import app.catalog.NavMenuModel.PageType
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.catalog.ui.BaseScreenFragment
import app.api.MenuLabels
import app.tracker.TrackingEvent
import app.tracker.Tracker
import app.core.util.ScreenBrightness
import app.core.util.WebUtils

/**
 * Implements KodeinAware, so instance() on tracker resolves from closestKodein, while
 * activityTitleSetting is resolved directly from MyApplication.kodein.
 */
class MainActivity : BaseActivity(), KodeinAware {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        /**
         * The clear-task flags make the launch create a new MainActivity, so tab_id is read in
         * onCreate rather than onNewIntent; a null id adds no extra.
         */
        fun start(context: Context, id: String?) {
            val intent = createIntent(context)
            if (id != null) {
                intent.putExtra("tab_id", id)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()
    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()
    private lateinit var binding: MainDrawerBinding
    /**
     * Page to select once the tab list has arrived. It is set in onCreate from the NOTIFICATION or
     * tab_id extras, and cleared the first time it is used.
     */
    private var pendingTab: Page? = null
    private val viewModel: NavViewModel by viewModels()

    private fun setupMenus() {
        // Both close controls close the drawer on the start side, the same side the toggle opens.
        binding.navCloseButton.setOnClickListener { binding.drawer.closeDrawer(GravityCompat.START) }
        binding.navCloseImageButton.setOnClickListener { binding.drawer.closeDrawer(GravityCompat.START) }
        // Moves the bottom tab highlight to whatever index the view model reports. The isSelected
        // check keeps an already selected tab from being selected again.
        viewModel.tabIndexSelected().observe(this) {
            it?.let { index ->
                binding.appBarBinding.tabs.getTabAt(index)?.let { tab ->
                    if (!tab.isSelected) {
                        tab.select()
                    }
                }
            }
        }
        binding.menuItemList.apply {
            // Selects the page, then records the click twice: a tracker event with the title, and
            // an action named from the trackName, with the hamburger menu as its channel.
            adapter = NavMenuAdapter().apply {
                onItemClick = {
                    viewModel.select(this@MainActivity, it.id)
                    tracker.trackEvent(TrackingEvent.MENU_SIDE_BUTTON, it.title)
                    val params = HashMap<String, String>()
                    params["channel"] = "ハンバーガーメニュー"
                    TrackingHelper.trackAction("ハンバーガー|${it.trackName}", params)
                    // Items whose tabKey is 0 to 4 also drive the bottom tabs through
                    // tabIndexSelected, so the next onTabSelected is skipped to avoid a second
                    // select and a second footer tracking event; it clears the flag.
                    suppressTabSelect = it.tabKey in 0 until 5
                }
            }
            // The list scrolls vertically, and the decoration draws a divider between the rows.
            layoutManager = LinearLayoutManager(applicationContext)
            addItemDecoration(DividerItemDecoration(this@MainActivity, DividerItemDecoration.VERTICAL))
        }
        binding.otherItemList.apply {
            // Tracks clicks the same way as the main menu, but never sets suppressTabSelect, so
            // onTabSelected still runs for any tab change these items cause.
            adapter = OtherMenuAdapter().apply {
                onItemClick = {
                    viewModel.select(this@MainActivity, it.id)
                    tracker.trackEvent(TrackingEvent.MENU_SIDE_BUTTON, it.title)
                    val params = HashMap<String, String>()
                    params["channel"] = "ハンバーガーメニュー"
                    TrackingHelper.trackAction("ハンバーガー|${it.trackName}", params)
                }
            }
            layoutManager = LinearLayoutManager(applicationContext)
            addItemDecoration(DividerItemDecoration(this@MainActivity, DividerItemDecoration.VERTICAL))
        }

    }

    private fun setupTabs() {
        val tabs = binding.appBarBinding.tabs
        // Tabs are created in list order, so a tab's position equals its index in tabs();
        // onTabSelected relies on this to find the page. A null list adds no tabs and keeps
        // pendingTab.
        viewModel.tabs().observe(this) {
            val tabList = it ?: emptyList()

            /**
             * タブのICONに Tint を設定して色をつける。
             */
            val tabIcnStates = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
            // ColorStateList uses the first state set that matches, so the selected state comes
            // first. The empty set after it matches every other state.
            val tabIcnColors = intArrayOf(
                    ContextCompat.getColor(applicationContext, R.color.tab_selected),
                    ContextCompat.getColor(applicationContext, R.color.tab_unselected))
            val tabIconList = ColorStateList(tabIcnStates, tabIcnColors)

            tabList.forEach {
                val tab = tabs.newTab()
                if (it.id == Page.NOTIFICATION) {
                    // Inflated without a parent, because the TabLayout attaches it as the tab's
                    // custom view.
                    val view = (layoutInflater.inflate(R.layout.notification_tab, null))
                    view.findViewById<ImageView>(R.id.notifications_icon).imageTintList = tabIconList
                    view.findViewById<TextView>(R.id.notifications_tab_text).setTextColor(tabIconList)
                    // The notification tab uses a custom view so it can carry a badge. This is the
                    // only place notificationsBadge is assigned.
                    notificationsBadge = view.findViewById(R.id.notifications_badge)
                    // Shows the current count straight away, since the count observer may have
                    // fired before the badge view existed.
                    updateNotificationBadge(viewModel.notificationCount().value)
                    tab.customView = view
                } else {
                    // mutate gives this tab its own drawable state, so the tint is not shared with
                    // other users of the same icon resource.
                    val drawable = tab.setIcon(it.icon).setText(it.title).icon
                    if (drawable != null) {
                        val unwrappedDrawable = drawable.mutate()
                        if (unwrappedDrawable != null) {
                            unwrappedDrawable.setTintList(tabIconList)
                        }
                    }
                }
                tabs.addTab(tab)
            }
            // The pending page is selected only after the tabs exist, so the tab for it can be
            // found and highlighted; once, as the tab menu is shared with other main screens.
            pendingTab?.takeIf { tabList.isNotEmpty() }?.let {
                // Cleared before selecting, so a later tabs emission does not select the page
                // again.
                pendingTab = null
                viewModel.select(this, it)
            }
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Reselect and unselect are ignored; only a new selection navigates and records a
                // footer event.
                tab ?: return
                // Consumes the flag set by a drawer click: only the one selection that follows is
                // skipped.
                if (suppressTabSelect) {
                    suppressTabSelect = false
                    return
                }
                // Maps the tab position back to its page, then records the click as a footer
                // event.
                viewModel.tabs().value?.get(tab.position)?.let {
                    viewModel.select(this@MainActivity, it.id)
                    tracker.trackEvent(TrackingEvent.MENU_BOTTOM_BUTTON, it.title)
                    val params = HashMap<String, String>()
                    params["channel"] = "フッター"
                    TrackingHelper.trackAction("フッター|${it.trackName}", params)
                }
            }
        })
        // Called only after the observer and the listener are registered.
        viewModel.refresh()
    }

    /**
     * Assigned only when the notification tab is built; updateNotificationBadge checks that it is
     * initialized before using it.
     */
    private lateinit var notificationsBadge: TextView

    /**
     * Registered during construction, because registerForActivityResult must be called before the
     * activity starts. The grant result is ignored.
     */
    private val permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // no op
            }

    /**
     * On API 33 and later, the request goes out only when the permission is missing and no
     * rationale is due. After a denial that calls for a rationale, nothing is requested.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < 33) return
        if (ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            // 既に許可されている場合は何もしない
        } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
            // 理由説明が必要な場合は何もしない
        } else {
            permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the lifecycleOwner so LiveData bound in the layout updates the views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        setSupportActionBar(binding.appBarBinding.toolbar)

        binding.appBarBinding.imageLogo.setImageResource(R.drawable.logo)
        binding.appBarBinding.imageLogo.setOnClickListener {
            viewModel.select(this, Page.HOME)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Registers a one-time layout pass that enlarges the drawer header.
        adjustForStatusBar()

        val toggle = ActionBarDrawerToggle(this, binding.drawer, binding.appBarBinding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        binding.drawer.addDrawerListener(toggle)
        // Syncs the toggle first; setting the navigation icon afterwards leaves the custom drawer
        // icon in place of the toggle's own icon.
        toggle.syncState()

        binding.appBarBinding.toolbar.setNavigationIcon(R.drawable.ic_drawer)

        setupMenus()

        // Channels exist from API 26 on. Creating one with an id that already exists does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(NotificationChannel("fcm_default_channel", "Shopping", NotificationManager.IMPORTANCE_LOW))
        }

        // Push-message extras. Each one falls back to false or an empty string when it is missing
        // or the intent is null.
        var fcmReceive = intent?.getBooleanExtra("FCM_RECEIVE", false) ?: false
        var isDirect = intent?.getBooleanExtra("IS_DIRECT", false) ?: false
        var link = intent?.getStringExtra("LINK") ?: ""
        var id = intent?.getStringExtra("ID") ?: ""

        // Push launch: passes the extras to the view model, records the notification screen, then
        // starts SplashActivity with FCM_RECEIVE. Returning here skips all observers, the tabs and
        // the permission request for this instance.
        if(fcmReceive==true) {
            viewModel.notify(isDirect,link,id)
            val intent = Intent(this, SplashActivity::class.java)
            val params = HashMap<String, String>()
            intent.putExtra("FCM_RECEIVE", true)
            params["channel"] = "お知らせ"
            // The customer id is sent only when the user is logged in and the id is non-empty. A
            // non-empty message ID fills both campaign and eVar69.
            if (viewModel.isLoggedIn()) {
                val customerId = viewModel.customerId()
                if (customerId.isNotEmpty()) {
                    params["eVar14"] = customerId
                }
            }
            if( id.isNotEmpty()) {
                params.put("campaign", id)
                params.put("eVar69", id)
            }
            TrackingHelper.trackState("お知らせ画面", params)
            startActivity(intent)
            return
        }

        viewModel.notificationCount().observe(this) {
            updateNotificationBadge(it)
        }

        (intent?.getStringExtra("WEBVIEW_URL"))?.let { url ->
            val intent = Intent(this@MainActivity, EcWebviewActivity::class.java).apply {
                putExtra("url", url)
            }
            startActivity(intent)
        }
        // Opening from a notification clears the tabs, queues the notification page for setupTabs,
        // and empties the fragment back stack.
        if ((intent?.getBooleanExtra("NOTIFICATION", false) == true)) {
            viewModel.clearTabs()
            pendingTab = Page.NOTIFICATION
            // Popping inclusively from the first entry removes every back-stack entry.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.getBackStackEntryAt(0).let {
                    supportFragmentManager.popBackStack(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
        // Read only on a fresh start; after recreation, the restored fragments are kept.
        if (savedInstanceState == null) {
            val tabId = intent.getStringExtra("tab_id")
            if (tabId != null && tabId.isNotEmpty()) {
                viewModel.clearTabs()
                try {
                    // For example, "HOME" gives Page.HOME. An unknown name makes valueOf throw,
                    // and the catch leaves pendingTab unchanged.
                    pendingTab = Page.valueOf(intent.getStringExtra("tab_id")!!)
                } catch (e: Exception) {
                }
            }
        }

        // Saves the current brightness first, so restoreBrightness has a value to go back to.
        ScreenBrightness.saveBrightness(this, applicationContext)

        // True raises brightness to the maximum; false or null restores the saved level.
        viewModel.loginRequired().observe(this) {
            if (it == true) {
                ScreenBrightness.setMaxBrightness(this, applicationContext)
            } else {
                ScreenBrightness.restoreBrightness(this, applicationContext)
            }
        }

        // Removes each fragment synchronously, then restarts from SplashActivity in a cleared task
        // and finishes this activity.
        viewModel.restartRequired().observe(this) {
            if (it == true) {
                supportFragmentManager.fragments.forEach {
                    supportFragmentManager.beginTransaction().remove(it).commitNow()
                }
                val intent = Intent(this, SplashActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        }

        // Turns each requested page into a screen change, depending on its PageType.
        viewModel.navigation().observe(this) {
            if (it == null) return@observe
            when (it.pageType) {
                // A new instance replaces the container with nothing added to the back stack.
                // ARG_STRING is set only when the argument is non-empty.
                PageType.TAB ->
                    (it.pageClass?.newInstance() ?: return@observe).also { fragment ->
                        if (it.argument.isNotEmpty()) {
                            val bundle = Bundle()
                            bundle.putString("ARG_STRING", it.argument)
                            fragment.arguments = bundle
                        }
                        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, it.name).commit()
                    }

                // Reuses a fragment found by its tag, and records the transaction under the page
                // name. isTopFragmentCacheTab depends on that name.
                PageType.CACHE_TAB ->
                    (supportFragmentManager.findFragmentByTag(it.name) ?: it.pageClass?.newInstance() ?: return@observe).also { fragment ->
                        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, it.name).addToBackStack(it.name).commit()
                    }

                // Adds on top of the current fragment, which stays in the container, so Back
                // removes only the pushed page.
                PageType.PUSH ->
                    (it.pageClass?.newInstance() ?: return@observe).also { fragment ->
                        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, it.name).addToBackStack(it.name).commit()
                    }

                // A cached fragment is removed and added again in a later transaction, which moves
                // it to the top of the container with a fresh back-stack entry.
                PageType.CACHE_PUSH -> {
                    val cached = supportFragmentManager.findFragmentByTag(it.name)
                    (cached ?: it.pageClass?.newInstance() ?: return@observe).also { fragment ->
                        if (cached != null) {
                            supportFragmentManager.beginTransaction().remove(cached).commit()
                        }
                        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, it.name).addToBackStack(it.name).commit()
                    }
                }

                // The page's fragment class is passed as an extra; ModalActivity is expected to
                // create the fragment.
                PageType.MODAL ->
                    Intent(this, ModalActivity::class.java).also {intent ->
                        intent.putExtra("fragment_class", it.pageClass)
                        startActivity(intent)
                    }

                else -> {}
            }
            // Runs for every non-null page, including the types that do nothing.
            binding.drawer.closeDrawer(GravityCompat.START)

            // A direct link opens once; resetting the captured values stops later navigations from
            // opening it again.
            if(isDirect==true && link != "") {
                openWebView(link)
                isDirect = false
                fcmReceive = false
                link = ""
            }
        }

        // Observes only when openUrl is not already set, and shows each non-null URL in a message
        // dialog.
        if(!viewModel.openUrl().isSet()) {
            viewModel.openUrl().observe(this) { url ->
                if (url != null) {
                    WebUtils.showMessageDialog(this, url, null)
                }
            }
        }

        // Comes after pendingTab is decided, so the tabs observer can pick it up.
        setupTabs()

        requestNotificationPermission()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The cart action opens the SHOP_CART page; other items go to the default handling.
        return if (item.itemId == R.id.action_ec) {
            viewModel.select(this, Page.SHOP_CART)
            true
        } else super.onOptionsItemSelected(item)
    }


    /**
     * A null count counts as 0. For example, 3 shows "3" and makes the badge visible, while 0 or
     * less hides it.
     */
    private fun updateNotificationBadge(count: Int?) {
        // A count that arrives before the tabs is shown when the notification tab is made.
        if (!::notificationsBadge.isInitialized) return
        val newCount = count ?: 0
        if (newCount > 0) {
            notificationsBadge.text = count.toString()
            notificationsBadge.visibility = View.VISIBLE
        } else {
            notificationsBadge.visibility = View.GONE
        }
    }

    /**
     * Order: close an open drawer; else, on a cache tab, empty the back stack and leave; else let
     * child back stacks or screen fragments absorb the press.
     */
    override fun onBackPressed() {
        if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.closeDrawer(GravityCompat.START)
        } else if (isTopFragmentCacheTab()) {
            // The stack is emptied before the default back, so Back from a cache tab does not step
            // through earlier tabs.
            popAllFragments()
            super.onBackPressed()
        } else {
            var handled = false
            // return@forEach only moves on to the next fragment. A press once handled stays handled.
            supportFragmentManager.fragments.forEach {
                // 最上位のFragmentに小階層のfragmentが存在する場合はbackStackのフラグメントを戻す
                if (it.childFragmentManager.backStackEntryCount > 0) {
                    // Pops synchronously, so the child stack is up to date within this press.
                    it.childFragmentManager.popBackStackImmediate()
                    handled = true
                } else if (it is BaseScreenFragment) {
                    // A BaseScreenFragment whose isBackAllowed returns false absorbs the press.
                    handled = handled || !it.isBackAllowed()
                    return@forEach
                }
            }
            if (!handled) {
                super.onBackPressed()
            }
        }
    }

    private fun isTopFragmentCacheTab(): Boolean {
        return supportFragmentManager.run {
            // With an empty back stack, no cache tab is on top.
            if (backStackEntryCount == 0) return false
            val topFragmentEntry = getBackStackEntryAt(backStackEntryCount - 1)
            // The top entry's name is matched against Page names. For example, a name that matches
            // no Page gives null, which is not CACHE_TAB, so the result is false.
            Page.values().find { page ->
                page.name == topFragmentEntry.name
            }?.pageType == PageType.CACHE_TAB
        }
    }

    private fun popAllFragments() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // A null name with the inclusive flag pops every entry.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the activity's own teardown.
        viewModel.destroy()
    }

    override fun onPause() {
        // The view model pauses before the activity does; activity tracking stops after it.
        viewModel.pause()
        super.onPause()
        TrackingHelper.stopActivityTracking()
    }

    override fun onResume() {
        super.onResume()
        // The view model resumes after the activity does; activity tracking starts last.
        viewModel.resume()
        TrackingHelper.startActivityTracking(this)
    }

    /**
     * Handles intents delivered to the running activity. A push switches to the notification page
     * in place, with no trip through SplashActivity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val fcmReceive = intent?.getBooleanExtra("FCM_RECEIVE", false) ?: false
        val isDirect = intent?.getBooleanExtra("IS_DIRECT", false) ?: false
        val link = intent?.getStringExtra("LINK") ?: ""
        val id = intent?.getStringExtra("ID") ?: ""

        if(fcmReceive==true) {
            viewModel.select(this, Page.NOTIFICATION)

            // A direct push with a link also opens that link in the web view.
            if(isDirect == true && link != "") {
                openWebView(link)
            }

            val params = HashMap<String, String>()
            params["channel"] = "お知らせ"
            if (viewModel.isLoggedIn()) {
                val customerId = viewModel.customerId()
                if (customerId.isNotEmpty()) {
                    params["eVar14"] = customerId
                }
            }
            if( id.isNotEmpty()) {
                params.put("campaign", id)
                params.put("eVar69", id)
            }
            TrackingHelper.trackState("お知らせ画面", params)
        }
        // Runs for every new intent, push or not, and empties the back stack.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.getBackStackEntryAt(0).let {
                supportFragmentManager.popBackStack(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    /**
     * Set by a main drawer click when its tabKey is 0 to 4; cleared by the next onTabSelected.
     */
    private var suppressTabSelect: Boolean = false

    /**
     * WEBViewでURLを開く
     */
    private fun openWebView(url: String) {
        val intent = Intent(this@MainActivity, EcWebviewActivity::class.java).apply {
            putExtra("url", url)
        }
        startActivity(intent)
    }

    private fun adjustForStatusBar() {
        // Runs once after the first layout: the listener removes itself, since each later pass
        // would grow the height again. For example, a top inset of 72 px makes a 200 px navLayout
        // 272 px tall.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                // statusBar を除いたアクティビティ描画領域
                window.decorView.getWindowVisibleDisplayFrame(rect)
                // statusBar の領域を防ぐ
                val layoutParams = binding.navLayout.layoutParams
                layoutParams.height += rect.top
                binding.navLayout.layoutParams = layoutParams
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

}
