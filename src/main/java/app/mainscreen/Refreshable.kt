package app.mainscreen

import nl.zalrenor.pym.presentation.main.MainPagerAdapter

/**
 * A page that reloads its current child page; MainActivity reaches it as a
 * MainPagerAdapter.Refreshable when the page is selected.
 */
interface Refreshable : MainPagerAdapter.Refreshable {
    fun refreshCurrentPage()

    override fun refresh() = refreshCurrentPage()
}
