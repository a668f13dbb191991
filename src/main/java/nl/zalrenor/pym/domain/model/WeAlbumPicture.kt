/*
 * Holds one picture inside a shared album, with owner details and optional coordinates, and
 * exposes uuid and url through PictureLink. It travels between Android components as a Parcelable,
 * where writeToParcel and CREATOR must step through the thirteen fields in one order. Nullable
 * Doubles are written as a presence int, followed by the value only when one is present.
 */
package nl.zalrenor.pym.domain.model

import android.os.Parcel
import android.os.Parcelable
import app.api.PictureLink

class WeAlbumPicture(
        val uuid: String,
        val fileName: String,
        val comment: String?,
        val ownerDevice: String?,
        val location: String?,
        val lat: Double?,
        val lng: Double?,
        val country: String?,
        val takenAt: Long,
        val url: String,
        val isPublic: Boolean,
        val isOwned: Boolean,
        val ownerName: String?) : Parcelable, PictureLink {

    /**
     * The PictureLink accessors return the constructor values unchanged.
     */
    override fun url(): String {
        return url
    }

    override fun uuid(): String {
        return uuid
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(fileName)
        dest.writeString(comment)
        dest.writeString(ownerDevice)
        dest.writeString(location)
        // Parcel has no nullable double, so a lat of 52.37 writes 1 then 52.37, while a null lat
        // writes only 0. The reader reads the flag first and skips readDouble when it is 0.
        if (lat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lat)
        }
        if (lng == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lng)
        }
        dest.writeString(country)
        dest.writeLong(takenAt)
        dest.writeString(url)
        // isPublic and isOwned are written as 1 or 0, and the reader takes any non-zero value as
        // true.
        dest.writeInt(if (isPublic) 1 else 0)
        dest.writeInt(if (isOwned) 1 else 0)
        dest.writeString(ownerName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeAlbumPicture> = object : Parcelable.Creator<WeAlbumPicture> {
            // Reads in writeToParcel's order: lat's flag and value come before lng's.
            // uuid, fileName and url must be non-null, or !! throws.
            override fun createFromParcel(source: Parcel): WeAlbumPicture {
                return WeAlbumPicture(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readDouble(),
                        if (source.readInt() == 0) null else source.readDouble(),
                        source.readString(),
                        source.readLong(),
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readString()
                )
            }

            // Gives Parcelable.Creator a typed array of the requested size, with every slot null.
            override fun newArray(size: Int): Array<WeAlbumPicture?> = arrayOfNulls(size)
        }
    }
}
