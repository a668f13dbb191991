/*
 * The own-picture detail screen's outputs. These are progress, results, separate error calls for
 * delete, remove, share, download and unknown failures, and the shared-album pick list.
 * setWeAlbums fills that list and showWeAlbumsSheet opens it.
 */
package picture.detail

import app.usecase.AddPicturesToAlbumInteractor
import java.io.File
import nl.zalrenor.pym.domain.model.MePicture
import presentation.base.BaseListView
import selection.AlbumItem

/**
 * The own-picture detail screen, as its presenter drives it.
 */
interface PictureDetailView : BaseListView {
    fun showMessage(message: String)
    fun shareFile(file: File)
    fun showPictures(mePictures: List<MePicture>)
    fun showProgress()
    fun hideProgress()
    fun showLoadError()
    fun setFavoriteSelected(selected: Boolean)
    fun notifyAdapterChanged()
    fun showSavedPath(path: String)
    fun closeScreen()
    fun setWeAlbums(selectableWeAlbums: List<AlbumItem>)
    fun showWeAlbumsSheet(selectableWeAlbums: List<AlbumItem>)
    fun showDeleteFailure()
    fun showRemoveError()
    fun showUnknownError()
    fun showShareError()
    fun showDownloadError()
    fun showFavoriteResult(selected: Boolean)
    fun onBookmarkFailed()
    /**
     * Receives AddPicturesToAlbumInteractor's request values for the view to start as a job.
     */
    fun startJob(requestValues: AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues)
}
