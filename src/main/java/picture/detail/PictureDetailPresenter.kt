/*
 * Pictures are named by a local file name and a remote uuid. deletePicture, changePicturePrivacy,
 * saveImageToGallery and refreshWeAlbums take these as nullable, so an implementation must handle
 * null ids there.
 */
package picture.detail

import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import presentation.base.ActivityPresenter
import selection.AlbumItem

/**
 * What the own-picture detail screen asks of its presenter.
 */
interface PictureDetailPresenter : ActivityPresenter {
    fun fetchWeAlbums(uuid: String)
    fun rotatePicture(imageFileName: String)
    fun saveImageToGallery(fileName: String?)
    fun showPictureDetail(model: PictureDetailViewModel?)
    fun deletePicture(fileName: String?, remoteUuid: String?)
    fun refreshWeAlbums(uuid: String?)
    fun loadMePictures()
    fun sharePicture(fileName: String)
    /**
     * Each AlbumItem's isSelected says whether the user ticked that album.
     */
    fun addToSelectedWeAlbums(currentFileName: String, selectableWeAlbums: MutableList<AlbumItem>)
    fun changePicturePrivacy(fileName: String?, uuid: String?, isPublic: Boolean)
}
