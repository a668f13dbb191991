package app.mainscreen

import presentation.base.BaseListView

/**
 * The main screen as MainPresenter drives it.
 */
interface MainView : BaseListView {
    /** 0 to 2 show a page; 3 opens the camera, 4 the album order. */
    fun navigateToTab(tabId: Int)

    /** Selects a bottom bar item by its menu id. */
    fun selectTab(tabId: Int)

    fun selectLastTab()

    /** Asks for the pictures permission the restore needs. */
    fun showPermissionsDialog()

    /** Shows the rating dialog. */
    fun showRatingDialog()
}
