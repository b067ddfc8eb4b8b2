/*
 * Builds the home screen from HomeViewModel. The tab list it publishes becomes the ViewPager's
 * pages and tab labels, and its popup list is shown as a chain of modal dialogs. Subscriptions
 * open in onViewCreated and are disposed in onDestroyView, so they follow the view's lifetime
 * rather than the fragment's.
 */
package jp.co.talterix.catalog.scene.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.HomeBinding
import app.binding.PopUpBinding
import app.catalog.list.TabPagerAdapter
import app.catalog.ui.BaseScreenFragment
import app.core.util.WebUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.api.PopupData
import jp.co.talterix.catalog.scene.WebViewActivity

/**
 * The home page: the tabs the server gives, each page a HomeTabFragment, and the server's popups.
 */
class HomeFragment : BaseScreenFragment() {

    private val viewModel: HomeViewModel by viewModels()
    private lateinit var binding: HomeBinding

    override fun getScreenName(): String = "HomeFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        // Needed so that LiveData expressions in the layout update with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with disposeSubscriptions in onDestroyView, so a recreated view subscribes again.
        viewModel.subscribeToModels()
        viewModel.getTabList().observe(viewLifecycleOwner) { tabs ->
            val current = binding.viewPager.adapter as? TabPagerAdapter
            // The adapter is rebuilt only for the first list or a changed one, so an equal list
            // keeps the current pages and position.
            if (current == null || current.isTabListChanged(tabs)) {
                binding.viewPager.adapter = TabPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, tabs)
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    tab.text = tabs[position].name
                }.attach()
            }
        }
        // The emitted list is not used; getVisiblePopups decides what is shown.
        viewModel.getPopupList().observe(viewLifecycleOwner) { showPopups(viewModel.getVisiblePopups()) }
        viewModel.loadPopups()
        viewModel.loadTabContent()
    }

    /**
     * Shows the popups one after another, once a start; one closed with "do not show" stays hidden
     * from then on.
     */
    private fun showPopups(popups: List<PopupData>) {
        val popup = popups.firstOrNull() ?: return
        viewModel.setPopupsEnabled(false)
        // Inflated without a parent because the dialog supplies the window.
        val view = DataBindingUtil.inflate<PopUpBinding>(layoutInflater, R.layout.view_popup, null, false).root
        view.findViewById<TextView>(R.id.popup_title).apply { text = popup.title; isVisible = popup.showTitle() }
        view.findViewById<TextView>(R.id.popup_message).text = popup.message
        val image = view.findViewById<ImageView>(R.id.popup_image)
        Glide.with(image).load(popup.image).into(image)
        image.setOnClickListener {
            // Only links that WebUtils allows open in WebViewActivity; any other tap does nothing.
            if (WebUtils.isAllowedUrl(popup.link, requireContext())) {
                startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url", popup.link).putExtra("adobe", true))
            }
        }
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it. Only the
        // close button ends it and moves the chain on.
        val dialog = AlertDialog.Builder(requireContext()).setView(view).setCancelable(false).show()
        view.findViewById<Button>(R.id.popup_close).setOnClickListener {
            if (view.findViewById<CheckBox>(R.id.popup_hide).isChecked) viewModel.dismissPopup(popup.id)
            dialog.dismiss()
            // Example: with three popups, closing the first shows the second through drop(1).
            // After the third, the empty list returns at firstOrNull.
            showPopups(popups.drop(1))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.disposeSubscriptions()
    }
}
