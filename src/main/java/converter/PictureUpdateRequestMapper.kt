package converter

import android.util.Base64
import nl.zalrenor.pym.data.network.model.request.JsonPictureUpdateRequest
import nl.zalrenor.pym.domain.model.MePicture

/**
 * The request that replaces a picture's image at the backend: its uuid and the JPEG in Base64.
 */
class PictureUpdateRequestMapper {
    fun map(picture: MePicture) = JsonPictureUpdateRequest(
        photoUuid = picture.uuid!!,
        photoBase64 = picture.pictureBytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
    )
}
