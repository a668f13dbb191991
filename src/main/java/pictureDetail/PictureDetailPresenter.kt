/*
 * One pager page's presenter. bindViewModel hands it the page's picture, and the other calls act
 * on that picture's location, description and comment length.
 */
package pictureDetail

import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import presentation.base.ActivityPresenter

/**
 * What one picture detail page asks of its presenter.
 */
interface PictureDetailPresenter : ActivityPresenter {
    fun deleteLocation(fileName: String, uuid: String)
    /**
     * uuid may be null while filename is not.
     */
    fun updateDescription(description: String, filename: String, uuid: String?)
    fun bindViewModel(pictureDetailViewModel: PictureDetailViewModel)
    fun onCharacterCountChanged(length: Int)
    fun onDeleteLocationRequested(feedMePictureViewModel: PictureDetailViewModel)
}
