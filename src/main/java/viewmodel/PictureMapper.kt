/*
 * Builds PictureViewModels. For a MePicture the file name serves as the url, and also as the uuid
 * when the picture has none.
 */
package viewmodel

import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.domain.model.WeAlbumPicture

class PictureMapper {
    fun map(picture: WeAlbumPicture): PictureViewModel = PictureViewModel(picture.uuid, picture.url)

    fun map(picture: MePicture): PictureViewModel =
        PictureViewModel(picture.uuid ?: picture.fileName, picture.fileName)
}
