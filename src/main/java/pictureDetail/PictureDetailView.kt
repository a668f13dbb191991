package pictureDetail

import presentation.base.BaseListView

/**
 * One page of a picture detail pager, as its presenter drives it.
 */
interface PictureDetailView : BaseListView {
    fun showDeleteLocationDialog()
    fun showFailureToast()
    fun showRetryToast()
    fun showDate(date: String)
    fun loadPicture()
    fun showUserName(userName: String?, location: String?)
    fun setCommentEnabled(enabled: Boolean)
    fun showComment(comment: String)
    fun setMaxLength(maxLength: Int)
    fun showCharactersLeft(charactersLeft: Int)
    fun showLocationUnavailable()
}
