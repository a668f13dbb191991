/*
 * Supplies the main pager's three fixed fragment instances; MainActivity reads the array directly
 * by index and refreshes pages that implement Refreshable.
 */
package nl.zalrenor.pym.presentation.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.feed.wealbum.WeAlbumFeedFragment
import app.ui.pager.SwitchPagerFragment
import nl.zalrenor.pym.presentation.menu.settings.SettingsFragment

/**
 * With this behaviour, only the current page's fragment reaches RESUMED.
 */
class MainPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    interface Refreshable {
        fun refresh()
    }

    /**
     * Index 2 must stay SettingsFragment, because MainActivity casts fragments[2] to reach the
     * settings page.
     */
    val fragments: Array<Fragment> = arrayOf(SwitchPagerFragment(), WeAlbumFeedFragment(), SettingsFragment())

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
