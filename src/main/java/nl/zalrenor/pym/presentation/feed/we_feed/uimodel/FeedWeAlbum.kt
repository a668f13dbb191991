/*
 * Wraps a domain album with its optional picture and participant lists so the whole set can be
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must use the same field order: album, then pictures, then participants.
 */
package nl.zalrenor.pym.presentation.feed.we_feed.uimodel

import android.os.Parcel
import android.os.Parcelable
import nl.zalrenor.pym.domain.model.WeAlbum
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.domain.model.WeAlbumPicture

/**
 * Feed model. Contains the [WeAlbum], and optionally a list of [WeAlbumPicture]'s and
 * [WeAlbumParticipant]'s. Parcelled by hand (the build has no parcelize compiler plugin).
 */
data class FeedWeAlbum(
    val weAlbum: WeAlbum,
    var pictures: List<WeAlbumPicture>? = null,
    var participants: List<WeAlbumParticipant>? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(weAlbum, flags)
        // writeTypedList records a null list with a marker, so createTypedArrayList reads it back
        // as null rather than as an empty list.
        parcel.writeTypedList(pictures)
        parcel.writeTypedList(participants)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedWeAlbum> = object : Parcelable.Creator<FeedWeAlbum> {
            // The not-null assertion throws if no album is read back, which would break the order
            // rule above.
            override fun createFromParcel(parcel: Parcel) = FeedWeAlbum(
                parcel.readParcelable(WeAlbum::class.java.classLoader)!!,
                parcel.createTypedArrayList(WeAlbumPicture.CREATOR),
                parcel.createTypedArrayList(WeAlbumParticipant.CREATOR)
            )

            override fun newArray(size: Int) = arrayOfNulls<FeedWeAlbum>(size)
        }
    }
}
