package app.presentation.picture

import presentation.base.BaseListView

/** The shared-album picture pager, as its presenter drives it. */
interface PictureDetailView : BaseListView {
    fun setDeleteVisible(visible: Boolean)
    fun showSubtitle(subtitle: String)
    fun showError()
    fun showDefaultSubtitle()
    fun finishWithIndex()
}
