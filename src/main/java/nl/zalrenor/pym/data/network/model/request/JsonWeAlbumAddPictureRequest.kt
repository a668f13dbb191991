package nl.zalrenor.pym.data.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * Both lists are sent as given; empty lists are not rejected here. addressbook holds the album
 * uuids and goes out under the key "albums".
 */
data class JsonWeAlbumAddPictureRequest(
    @SerializedName("albums") var addressbook: List<String>,
    var photoUuids: List<String>)
