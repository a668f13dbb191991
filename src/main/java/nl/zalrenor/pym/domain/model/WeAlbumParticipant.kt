/*
 * Represents one member of a shared album, carried between Android components as a Parcelable,
 * with hand-written equals, hashCode and toString over its four fields. Every field except
 * isCreator may be null, and the parcel round trip keeps nulls as nulls.
 */
package nl.zalrenor.pym.domain.model

import android.os.Parcel
import android.os.Parcelable

class WeAlbumParticipant(
        val guid: String?,
        val isCreator: Boolean,
        val userName: String?,
        val userUid: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is guid, then isCreator as 1 or 0, then userName and userUid, and it must
     * match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeInt((if (isCreator) 1 else 0))
        parcel.writeString(userName)
        parcel.writeString(userUid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeAlbumParticipant> =
                object : Parcelable.Creator<WeAlbumParticipant> {
                    override fun createFromParcel(parcel: Parcel): WeAlbumParticipant {
                        return WeAlbumParticipant(parcel.readString(), parcel.readInt() != 0,
                                parcel.readString(),
                                parcel.readString())
                    }

                    override fun newArray(size: Int): Array<WeAlbumParticipant?> {
                        return arrayOfNulls(size)
                    }
                }
    }

    /**
     * Returns the same value as isCreator under a second name.
     */
    val isCreatorFlag: Boolean
        get() = isCreator

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeAlbumParticipant) return false

        if (guid != other.guid) return false
        if (isCreator != other.isCreator) return false
        if (userName != other.userName) return false
        if (userUid != other.userUid) return false

        return true
    }

    override fun hashCode(): Int {
        // guid, userName and userUid are nullable, and Kotlin's hashCode on a null receiver
        // returns 0, so a null field adds 0 to the fold.
        var result = guid.hashCode()
        result = 31 * result + isCreator.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + userUid.hashCode()
        return result
    }


    override fun toString(): String {
        return "WeAlbumParticipant(guid=$guid, isCreator=$isCreator, userName=$userName, " +
                "userUid=$userUid)"
    }
}
