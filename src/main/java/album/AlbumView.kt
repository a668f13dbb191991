package album

import presentation.base.BaseListView

/**
 * The order host (VelleZoActivity) as its presenter sees it.
 */
interface AlbumView : BaseListView {
    fun setupPages(allowEditing: Boolean)
    fun showDefaultTitle()
    fun showTitle()
    fun showTitleAt(position: Int)
    fun showFirstPage()
    fun showSecondPage()
    fun showThirdPage()
    fun showErrorDialog()
    fun closeScreen()
}
