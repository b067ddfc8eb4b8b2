/*
 * Runs a login form screen: it inflates a data-bound layout, attaches the view model, and forwards
 * button clicks to either back navigation or a login request. Three LiveData streams from the view
 * model drive the screen: the login result, error messages and the loading flag. The login result
 * and error streams both re-enable the login button after a request. The view model starts
 * observing in onViewCreated and is disposed in onDestroyView, so each view instance gets one
 * start and one dispose.
 */
package member.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.catalog.ui.BaseScreenFragment
import app.core.util.WebUtils
import app.binding.ForgetPasswordBinding
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.root.MainActivity
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker

class AuthFragment: BaseScreenFragment(), KodeinAware {
    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()
    /**
     * Resolved from the application-wide Kodein container, not the fragment's closest one used by
     * the tracker.
     */
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    private val viewModel: AuthViewModel by viewModels()

    private lateinit var binding: ForgetPasswordBinding


    override fun getScreenName(): String = "AuthFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_auth, container, false
        )
        // Binding to the view lifecycle lets LiveData used in the layout update and stop together
        // with the view.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        val view = binding.root

        WebUtils.setKeyboardHideOnTouch(view, activity)

        binding.submitButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.cancelButton.setOnClickListener {
            // The button stays disabled until the login or error observer re-enables it, so
            // repeated taps cannot send parallel login calls.
            binding.cancelButton.isEnabled = false
            viewModel.login()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with observeModels in onViewCreated, so the form still answers after a pause.
        viewModel.dispose()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.Auth,  this.javaClass.simpleName)
        viewModel.setScreenTitle(activityTitleSetting.authLabel)
    }

    private fun observeViewModel() {
        viewModel.observeModels()

        // Attaches a login observer only when none is active, so the same result is not handled
        // twice.
        if (!viewModel.getLoggedIn().hasActiveObservers()) {
            viewModel.getLoggedIn().observe(viewLifecycleOwner) { isEnabled ->
                binding.cancelButton.isEnabled = true

                // A null result re-enables the button without navigating; only true opens the
                // member page.
                isEnabled?.let {
                    if (it)  openMemberPage()
                }
            }
        }

        viewModel.getErrorMessage().observe(viewLifecycleOwner) { errorMessage ->
            binding.cancelButton.isEnabled = true

            // A null message still re-enables the button but shows no dialog.
            if (errorMessage==null)
                return@observe
            WebUtils.showMessageDialog(this@AuthFragment.context, errorMessage, null)
        }

        viewModel.getLoading().observe(viewLifecycleOwner) { isEnabled ->
            if (isEnabled == true) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun openMemberPage() {
        MainActivity.start(requireContext(), "MEMBER")
    }
}
