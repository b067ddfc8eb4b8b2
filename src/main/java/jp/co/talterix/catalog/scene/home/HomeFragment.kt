package jp.co.talterix.catalog.scene.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.HomeBinding
import app.catalog.list.TabPagerAdapter
import app.catalog.ui.BaseScreenFragment
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.talterix.catalog.R

/**
 * The home page: the tabs the server gives, each page a HomeTabFragment.
 */
class HomeFragment : BaseScreenFragment() {

    private val viewModel: HomeViewModel2 by viewModels()
    private lateinit var binding: HomeBinding

    override fun getScreenName(): String = "HomeFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.subscribeToModels()
        viewModel.getTabList().observe(viewLifecycleOwner) { tabs ->
            val current = binding.viewPager.adapter as? TabPagerAdapter
            if (current == null || current.isTabListChanged(tabs)) {
                binding.viewPager.adapter = TabPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, tabs)
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    tab.text = tabs[position].name
                }.attach()
            }
        }
        viewModel.loadTabContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.disposeSubscriptions()
    }
}
