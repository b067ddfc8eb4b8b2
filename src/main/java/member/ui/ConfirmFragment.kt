/*
 * Shows a registration confirmation screen driven by a RegistViewModel. onCreateView inflates and
 * binds the layout and hands the "info" argument to the view model, then onViewCreated wires the
 * buttons and LiveData observers. Confirming calls register; a true login state opens the member
 * screen, and a register message shows a dialog whose click removes this fragment. onResume sets
 * the menu title and tracks the screen, and onDestroyView clears the view model's disposables.
 */
package member.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.binding.RegistConfirmBinding
import jp.co.talterix.catalog.model.data.RegistInfoData
import app.catalog.ui.BaseScreenFragment
import jp.co.talterix.catalog.scene.root.MainActivity
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker
import app.core.util.WebUtils
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class ConfirmFragment : BaseScreenFragment(), KodeinAware {
    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()
    private lateinit var binding: RegistConfirmBinding
    private val viewModel: RegistViewModel by viewModels()
    /**
     * Resolved from the application-level Kodein, not the closestKodein used for tracker.
     */
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    private fun openMemberScreen() {
        MainActivity.start(requireContext(), "MEMBER")
    }

    private fun setupView() {
        viewModel.observeModels()

        binding.confirmButton.setOnClickListener {
            viewModel.register()
        }

        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The login observer is added only when that LiveData has no active observer at this
        // point.
        if (!viewModel.getLoginState().hasActiveObservers()) {
            viewModel.getLoginState().observe(viewLifecycleOwner) { state ->
                if (state == true) openMemberScreen()
            }
        }
        viewModel.getRegisterMessage().observe(viewLifecycleOwner) { message ->
            message?.let {
                WebUtils.showMessageDialog(context, it, DialogInterface.OnClickListener { _, _ ->
                    parentFragmentManager.beginTransaction().remove(this).commit()
                })
                // The title goes back to the sign-up label as soon as the dialog is shown, not
                // when it is dismissed.
                viewModel.setMenuTitle(activityTitleSetting.signUpLabel)
            }
        }
        viewModel.getProgress().observe(viewLifecycleOwner) { value ->
            binding.progressBar.visibility = if (value == true) View.VISIBLE else View.GONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_confirm, container, false)
        // Setting the lifecycle owner lets the layout's LiveData bindings update while the view is
        // alive.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // The as? cast yields null for a missing or differently typed "info" argument, so the view
        // model's info is then left unset.
        val data = arguments?.getSerializable("info") as? RegistInfoData
        if (data != null) viewModel.setRegistInfo(data)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here pairs with observeModels, which setupView calls each time a view is
        // created.
        viewModel.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setMenuTitle(activityTitleSetting.confirmLabel)
        tracker.trackScreen(ScreenName.ConfirmMemberRegistration, javaClass.simpleName)
    }

    override fun getScreenName(): String = "ConfirmFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }
    companion object Factory {
        /**
         * args should carry a serializable RegistInfoData under "info" for onCreateView to read.
         */
        fun newInstance(args: Bundle) : ConfirmFragment {
            val fragment = ConfirmFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
