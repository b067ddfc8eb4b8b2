/*
 * Supplies one HomeTabFragment per TabData entry to a ViewPager2. Each fragment's argument bundle
 * gets a copy of the tab's key, default flag, type, url and name. The tab list is fixed at
 * construction, and isTabListChanged lets a caller compare it against a newer list.
 */
package app.catalog.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import jp.co.talterix.catalog.model.api.TabData
import jp.co.talterix.catalog.scene.home.HomeTabFragment

class TabPagerAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle, tabData: List<TabData>
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val tabs: List<TabData> = tabData

    override fun createFragment(position: Int): Fragment {
        val arguments = Bundle()
        arguments.putString("tabKey", tabs[position].key)
        arguments.putBoolean("isDefault", tabs[position].isDefault)
        arguments.putString("type", tabs[position].type)
        arguments.putString("url", tabs[position].url)
        arguments.putString("name", tabs[position].name)
        return HomeTabFragment.newInstance(arguments)
    }

    /**
     * Compares the sizes first, then the tabs at each position with equals, and returns true at
     * the first mismatch; the same tabs in a different order count as changed.
     */
    fun isTabListChanged(tabDataList: List<TabData>): Boolean {
        if (tabs.size != tabDataList.size) {
            return true
        } else {
            var index = 0
            tabs.forEach {
                val packageTabData = tabDataList[index]
                if (packageTabData != it) {
                    return true
                }
                index++
            }
        }
        return false
    }

    override fun getItemCount() = tabs.size
}
