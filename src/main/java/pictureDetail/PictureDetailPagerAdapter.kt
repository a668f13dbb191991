/*
 * Supplies a pager with one PictureDetailFragment per view model and exposes that model's fields
 * by position. The count is zero until setViewModels stores a list and calls notifyDataSetChanged.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
 */
package pictureDetail

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel

class PictureDetailPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var viewModels: List<PictureDetailViewModel>? = null
    private var currentFragment: PictureDetailFragment? = null

    /**
     * Returns null before any list is set. A position outside the list throws.
     */
    fun getFileName(position: Int): String? {
        return if (viewModels == null) null else viewModels!![position].imageFile
    }

    fun getUuid(position: Int): String? {
        return if (viewModels == null) null else viewModels!![position].id
    }

    /**
     * The pager asks only for positions below getCount, which is zero while the list is null, so
     * the `!!` is reached only once a list exists.
     */
    override fun getItem(position: Int): PictureDetailFragment {
        return PictureDetailFragment.newInstance(viewModels!![position])
    }

    fun setViewModels(viewModels: List<PictureDetailViewModel>) {
        this.viewModels = viewModels
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return viewModels?.size ?: 0
    }

    fun getViewModel(position: Int) = viewModels?.get(position)

    /**
     * Remembers the page currently shown. The cast holds because getItem only ever creates
     * PictureDetailFragment instances.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if (currentFragment != `object`) {
            currentFragment = `object` as PictureDetailFragment
        }
        super.setPrimaryItem(container, position, `object`)
    }
}
