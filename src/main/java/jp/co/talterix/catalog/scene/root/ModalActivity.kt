/*
 * Hosts screen fragments modally under a toolbar, and reacts to a shared NavMenuModel for
 * navigation, title and screen brightness. The first fragment's class comes from an intent extra
 * and is created on the first onResume that finds no fragments. Model events are subscribed in
 * onCreate and disposed in onDestroy. Page events are ignored while the activity is paused, so
 * only the resumed instance acts. MODAL pages open another ModalActivity and PUSH pages stack a
 * fragment. Back and home presses are handed to the hosted BaseScreenFragments.
 */
package jp.co.talterix.catalog.scene.root

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import app.binding.ToolbarContainerBinding
import io.reactivex.disposables.CompositeDisposable
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.catalog.NavMenuModel
import app.core.util.ScreenBrightness
import app.catalog.ui.showFragment
import app.catalog.ui.BaseScreenFragment
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import app.catalog.base.BaseActivity

/**
 * モーダル表示用のActivity.<br/>
 * メニューからモーダルで表示する画面はこのActivityを使う.
 */
class ModalActivity : BaseActivity() {

    /**
     * The shared model is subscribed by every live ModalActivity, so stacked instances all receive
     * each page event; the paused flag keeps the ones behind the top instance from navigating.
     */
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    private lateinit var binding: ToolbarContainerBinding
    private val disposables = CompositeDisposable()
    /**
     * Starts true so page events arriving between onCreate and the first onResume are dropped.
     */
    private var paused = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_modal)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_modal)
        setSupportActionBar(binding.toolbar)

        menuModel.page.subscribe { handlePage(this, it) }.addTo(disposables)
        menuModel.title.subscribe { applyTitle(this, it) }.addTo(disposables)
        menuModel.brightnessHigh.subscribe { applyBrightness(this, it) }.addTo(disposables)
    }

    override fun onDestroy() {
        // Disposing the subscriptions stops the model from holding and calling into a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        paused = false

        // After recreation the fragment manager restores its fragments, so the start fragment is
        // only created when the container is empty.
        if (supportFragmentManager.fragments.isNullOrEmpty()) {
            // ロード済みのフラグメントがない場合、起動時のフラグメントをロードする
            val fragmentClass = intent.getSerializableExtra(FRAGMENT_CLASS)
            if (fragmentClass is Class<*>) {
                val fragment = fragmentClass.newInstance()
                if (fragment is BaseScreenFragment) {
                    showFragment(supportFragmentManager, R.id.container, fragment.getScreenName(), fragment)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow asks every hosted screen fragment to close itself instead of finishing the
        // activity directly.
        return if (item.itemId == android.R.id.home) {
            supportFragmentManager.fragments
                ?.filterIsInstance(BaseScreenFragment::class.java)
                ?.forEach(BaseScreenFragment::closeScreen)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Example: with two screen fragments where one returns false from isBackAllowed, the press
        // is consumed and nothing is popped.
        if (!supportFragmentManager.fragments.isNullOrEmpty()) {
            // すべてのBaseScreenFragmentのisBackAllowed()がtrueの場合のみ、スーパークラスのonBackPressed()を呼び出す.
            val backAllowed = supportFragmentManager.fragments.filterIsInstance<BaseScreenFragment>()
                .all(BaseScreenFragment::isBackAllowed)
            if (backAllowed) {
                super.onBackPressed()
            }
            return
        }
        // With no fragments, the default behaviour finishes the activity.
        super.onBackPressed()
    }

    companion object {
        /**
         * Key shared by the intent built in handlePage and the lookup in onResume.
         */
        private const val FRAGMENT_CLASS = "fragment_class"

        private fun handlePage(activity: ModalActivity, page: NavMenuModel.Page) {
            if (activity.paused) {
                // Pauseの画面ではページ遷移させない.
                return
            }
            when (page.pageType) {
                NavMenuModel.PageType.MODAL -> {
                    Intent(activity, ModalActivity::class.java).also {
                        it.putExtra(FRAGMENT_CLASS, page.pageClass)
                        activity.startActivity(it)
                    }
                }
                NavMenuModel.PageType.PUSH -> {
                    // A page without a class returns without navigating.
                    val fragment = page.pageClass?.newInstance() as BaseScreenFragment? ?: return
                    // The fragment is added over the current one and recorded under the page name,
                    // so a back press pops it.
                    activity.supportFragmentManager.beginTransaction()
                        .add(R.id.container, fragment, page.name)
                        .addToBackStack(page.name)
                        .commit()
                }
                else -> {}
            }
        }

        private fun applyTitle(activity: ModalActivity, title: String?) {
            activity.let {
                it.binding.toolbar.title = title
            }
        }

        private fun applyBrightness(activity: ModalActivity, brightnessHigh: Boolean?) {
            // A null value is treated like false and restores the saved brightness.
            when (brightnessHigh) {
                true -> ScreenBrightness.setMaxBrightness(activity, activity.applicationContext)
                else -> ScreenBrightness.restoreBrightness(activity, activity.applicationContext)
            }
        }
    }
}
