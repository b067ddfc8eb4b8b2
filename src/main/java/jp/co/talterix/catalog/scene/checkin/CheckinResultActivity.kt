/*
 * Shows the outcome of a store check-in. onCreate binds the layout to CheckinResultViewModel and
 * wires the close button. It then subscribes to the view model's error and loading LiveData, and
 * only after that copies the "isSuccess" and "checkinStore" intent extras into the view model. An
 * error dialog closes the screen when its message is classed as a logout behavior. onDestroy
 * releases the view model.
 */
package jp.co.talterix.catalog.scene.checkin

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.catalog.base.BaseActivity
import app.binding.CheckinResultBinding
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.data.CustomErrorType
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.api.ApiRequestCatalog
import app.tracker.ScreenName
import app.tracker.Tracker
import app.core.util.WebUtils

class CheckinResultActivity : BaseActivity(), KodeinAware {

    private val viewModel by viewModels<CheckinResultViewModel>()

    private val tracker: Tracker by instance<Tracker>()
    private val errorMessageSetting by MyApplication.kodein.instance<ApiRequestCatalog>()
    override val kodein: Kodein by closestKodein()

    private lateinit var binding: CheckinResultBinding

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * A null message means there is nothing to report, so no dialog opens. On dismissal the screen
     * finishes only when CustomErrorType.isLogoutBehavior matches the message; otherwise the
     * result screen stays open.
     */
    private fun showError(errorMessage: String?) {
        if (errorMessage != null) {
            WebUtils.showMessageDialog(this, errorMessage, { _, _ ->
                // 強制的にログアウトされる動作の場合は表示画面終了
                if (CustomErrorType.isLogoutBehavior(errorMessage)) finish()
            })
        }
    }

    /**
     * A null value is handled like false, so the loading indicator is hidden in that case.
     */
    private fun onLoadingChanged(isLoading: Boolean?) {
        if (isLoading == true) {
            viewModel.showLoading()
        } else {
            viewModel.hideLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<CheckinResultBinding>(
            this,
            R.layout.activity_checkin_result
        ).apply {
            // Setting the lifecycle owner lets LiveData-backed expressions in the layout update
            // while the activity is active.
            lifecycleOwner = this@CheckinResultActivity
            viewModel = this@CheckinResultActivity.viewModel
            closeButton.setOnClickListener { onCloseClick(it) }
        }

        viewModel.errorMessage.observe(this) { showError(it) }
        viewModel.isLoading.observe(this) { onLoadingChanged(it) }

        // A missing success flag defaults to false and a missing store name becomes an empty
        // string, so the view model never receives null here.
        val isSuccess = intent.getBooleanExtra("isSuccess", false)
        viewModel.setSuccess(isSuccess)
        val checkinStore = intent.getStringExtra("checkinStore") ?: ""
        viewModel.setCheckinStore(checkinStore)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is released after the base class teardown has run.
        viewModel.release()
    }

    override fun onResume() {
        super.onResume()

        // The screen view is recorded on every resume, so returning to this screen from elsewhere
        // is counted again.
        tracker.trackScreen(ScreenName.CheckedIn, this::class.java.simpleName)
    }
}
