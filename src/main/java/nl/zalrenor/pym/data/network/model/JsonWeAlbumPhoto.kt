/*
 * Extends JsonPicture with album fields: the first eleven constructor parameters are plain
 * arguments passed in order to the JsonPicture constructor. Only isOwned, containsPhoto and
 * userName become properties of this class bound to JSON keys.
 */
package nl.zalrenor.pym.data.network.model

import com.google.gson.annotations.SerializedName

class JsonWeAlbumPhoto(
    uuid: String,
    fileName: String,
    comment: String?,
    ownerDevice: String?,
    location: String?,
    latitude: Double?,
    longitude: Double?,
    country: String?,
    takenAt: Long,
    url: String,
    isPublic: Boolean = false,
    @SerializedName("isOwned") var isOwned: Boolean = false,
    @SerializedName("containsPhoto") var containsPhoto: Boolean = false,
    @SerializedName("userName") var userName: String?
) : JsonPicture(
    uuid,
    fileName,
    comment,
    ownerDevice,
    location,
    latitude,
    longitude,
    country,
    takenAt,
    url,
    isPublic)
