/*
 * Hosts two pages, AlbumFragment and ElveLorFragment, in a view pager that only a labeled switch
 * can change. onCreateView builds the pager and keeps it in a field, and the switch callback then
 * jumps between the pages without animation. refreshCurrentPage finds the first page by the tag
 * that FragmentPagerAdapter gives its fragments and reloads it only when it is showing.
 */
package app.ui.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import album.AlbumFragment
import app.di.LayoutIds
import app.di.ViewIds
import app.mainscreen.Refreshable
import com.github.angads25.toggle.interfaces.OnToggledListener
import com.github.angads25.toggle.model.ToggleableView
import com.github.angads25.toggle.widget.LabeledSwitch
import nl.zalrenor.pym.utils.view.viewpager.NonSwipeableViewPager
import presentation.base.ActivityPresenter
import presentation.base.BaseFragment
import presentation.base.BaseListView
import elvelor.ElveLorFragment

class SwitchPagerFragment : BaseFragment<BaseListView, ActivityPresenter>(), OnToggledListener, Refreshable {

    /**
     * Stays null until onCreateView runs; onSwitched does nothing while it is null.
     */
    private var pager: NonSwipeableViewPager? = null

    override fun refreshCurrentPage() {
        if (!isAdded) {
            return
        }

        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", so this
        // finds the page at position 0 once it has been created.
        val fragment = childFragmentManager.findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":0")
        // Only a visible album page reloads; while the other page is shown, nothing is refreshed.
        if (fragment is AlbumFragment && fragment.isAdded && fragment.isVisible) {
            fragment.reloadPictures()
        }
    }

    override fun createPresenter(): ActivityPresenter? {
        // No presenter is used, so the base class gets null.
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragmentSwitchPager, container, false)

        val switchAlbum = view.findViewById<LabeledSwitch>(ViewIds.albumSwitch)
        switchAlbum.setOnToggledListener(this)

        val pager = view.findViewById<NonSwipeableViewPager>(ViewIds.viewPager)
        pager.adapter = SwitchPagerAdapter(childFragmentManager)
        // A limit of 2 covers both pages, so neither is destroyed when the switch changes pages.
        pager.offscreenPageLimit = 2

        this.pager = pager

        return view
    }

    override fun onSwitched(toggleSwitch: ToggleableView?, isOn: Boolean) {
        // On selects the album page at 0 and off selects page 1; false turns off the scroll
        // animation.
        pager?.setCurrentItem(if (isOn) 0 else 1, false)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the shown page reach the resumed state.
     */
    private inner class SwitchPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return 2
        }

        /**
         * Positions 0 and 1 match the count of 2 from getCount; any other position throws.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> AlbumFragment()
                1 -> ElveLorFragment()
                else -> throw RuntimeException("Unsupported position $position")
            }
        }
    }
}
