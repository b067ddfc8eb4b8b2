/*
 * Runs the login screen: it binds a data-bound layout to a fragment-scoped LoginViewModel, sends
 * button taps to it and reacts to its LiveData outputs. Tapping login disables the button and
 * calls login; observers then re-enable it, show message dialogs or navigate. A CSRF token is
 * requested whenever the view is created, and the token that arrives is stored back into the view
 * model. A CSRF error that ends in onLoginFailed requests a new token. A saved login id starts
 * authentication, and a successful login pops the login back stack and opens member registration.
 */
package member.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

import app.binding.LoginBinding
import app.core.util.WebUtils
import app.catalog.ui.BaseScreenFragment

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.api.CsrfTokenData
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker

class LoginFragment : BaseScreenFragment(), KodeinAware {

    override fun getScreenName() = "LoginFragment"

    /**
     * The tracker resolves from the closest Kodein container, while activityTitleSetting resolves
     * from the application-wide one.
     */
    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()
    private lateinit var binding: LoginBinding
    /**
     * viewModels() scopes the view model to this fragment, so it can outlive a destroyed view and
     * still hold its LiveData.
     */
    private val viewModel: LoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        // With the view lifecycle as owner, layout expressions observe LiveData only while this
        // view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Each new view asks for a fresh CSRF token, and the result comes back through
        // csrfTokenResult.
        viewModel.resetCsrfToken()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with viewModel.subscribe, which observeViewModel calls from every onViewCreated.
        viewModel.dispose()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.Login, this.javaClass.simpleName)
        // The title is reapplied on every resume from loginLabel.
        viewModel.setActivityTitle(activityTitleSetting.loginLabel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WebUtils.setKeyboardHideOnTouch(binding.root, activity)

        binding.forgetButton.setOnClickListener { onForgetPasswordClick(it) }
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.loginButton.setOnClickListener { onLoginClick(it) }

        observeViewModel()
    }

    /**
     * Each observer is added only when its LiveData has no active observer, and all are tied to
     * viewLifecycleOwner, so they are dropped when the view is destroyed.
     */
    fun observeViewModel() {
        viewModel.subscribe()

        if (!viewModel.savedLoginId.hasActiveObservers()) {
            viewModel.savedLoginId.observe(viewLifecycleOwner) {
                onLoginSuccess(it)
            }
        }
        if (!viewModel.loading.hasActiveObservers()) {
            viewModel.loading.observe(viewLifecycleOwner) {
                onLoadingChanged(it)
            }
        }
        if (!viewModel.isLoggedIn.hasActiveObservers()) {
            viewModel.isLoggedIn.observe(viewLifecycleOwner) {
                onLoginResult(it)
            }
        }
        if (!viewModel.loginErrorMessage.hasActiveObservers()) {
            viewModel.loginErrorMessage.observe(viewLifecycleOwner) {
                onLoginError(it)
            }
        }
        // CSRFトークンの結果を監視
        if (!viewModel.csrfTokenResult.hasActiveObservers()) {
            viewModel.csrfTokenResult.observe(viewLifecycleOwner) {
                onCsrfTokenReceived(it)
            }
        }
        // An over error goes to onLoginFailed, which also resets the token, while csrfErrorMessage
        // only shows a dialog.
        if (!viewModel.csrfOverErrorMessage.hasActiveObservers()) {
            viewModel.csrfOverErrorMessage.observe(viewLifecycleOwner) {
                onLoginFailed(it)
            }
        }
        if (!viewModel.csrfErrorMessage.hasActiveObservers()) {
            viewModel.csrfErrorMessage.observe(viewLifecycleOwner) {
                onToastMessage(it)
            }
        }
    }

    private fun onToastMessage(message: String?) {
        if (message == null) return
        WebUtils.showMessageDialog(context, message, null)
    }

    private fun onLoginSuccess(loginId: String?) {
        if (loginId == null) return
        // Authentication gets the hosting activity, and the login button is re-enabled 1000 ms
        // later on the current thread's looper. Without a looper it returns early and the button
        // stays disabled.
        viewModel.startAuthentication(requireActivity())
        val looper = Looper.myLooper()
        Handler(looper?:return).postDelayed({ enableLoginButton() }, 1000)
    }

    private fun enableLoginButton() {
        binding.loginButton.isEnabled = true
    }

    private fun onLoadingChanged(isLoading: Boolean?) {
        // A null value counts as not loading, so the progress bar is hidden.
        if (isLoading == true) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    //会員証画面に飛ぶメソッド
    private fun onLoginSucceeded() {
        // The "login" entry is popped inclusively and this fragment is also removed. Both happen
        // before the member page opens.
        parentFragmentManager.popBackStack("login", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The removal is committed asynchronously, so member registration starts before the
        // transaction runs.
        parentFragmentManager.beginTransaction().remove(this).commit()
        viewModel.startMemberRegistration(requireActivity())
    }

    private fun showForgetPasswordDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        // Only the positive button opens the page, and the negative one just closes the dialog.
        builder.setMessage(R.string.login_forget_password)
            .setPositiveButton("はい", DialogInterface.OnClickListener { dialog, which ->
                openForgetPasswordPage(context, dialog, which)
            })
            .setNegativeButton("いいえ", null)
            .create()
            .show()
    }

    //パスワードを忘れた場合のメソッド
    private fun openForgetPasswordPage(context: Context, dialog: DialogInterface, which: Int) {
        val uri = Uri.parse("https://www.shop.example/shop/customer/askpass.aspx")
        // ACTION_VIEW hands the URI to whichever activity handles it, usually a browser.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }

    private fun onForgetPasswordClick(it: View) {
        showForgetPasswordDialog(requireContext())
    }

    private fun onBackClick(it: View) {
        requireActivity().onBackPressed()
    }

    private fun onLoginClick(it: View) {
        // Disabling the button blocks repeated taps until a result, an error or a saved id
        // re-enables it.
        binding.loginButton.isEnabled = false
        viewModel.login()
    }

    private fun onLoginResult(isSucceeded: Boolean?) {
        // The button is re-enabled for a false or null result too, but only true navigates.
        binding.loginButton.isEnabled = true
        if(isSucceeded == true) onLoginSucceeded()
    }

    private fun onLoginError(message: String?) {
        if (message == null) return
        WebUtils.showMessageDialog(context, message, null)
        binding.loginButton.isEnabled = true
    }

    private fun onCsrfTokenReceived(csrfTokenData: CsrfTokenData?) {
        // A null value is ignored, so the token stored earlier stays in place.
        csrfTokenData ?: return
        viewModel.csrfToken = csrfTokenData
    }

    private fun onLoginFailed(message: String?) {
        if (message == null) return
        WebUtils.showMessageDialog(context, message, null)
        binding.loginButton.isEnabled = true
        // Resetting lets the next attempt request a fresh token through csrfTokenResult.
        viewModel.resetCsrfToken()
    }
}
