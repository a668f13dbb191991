package mepictures

import nl.zalrenor.pym.domain.model.MePicture
import presentation.base.BaseListView
import util.AlbumItem

/** The screen that picks own pictures to add to a shared album. */
interface MePicturesView : BaseListView {
    fun showPictures(selectableMePictures: List<AlbumItem<MePicture>>)
    fun showLoadFailed()
    fun showSaveFailed()
    fun finishWithResult()
}
