/*
 * Holds one picture's metadata, optional image bytes and sync state, and moves it between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order and encoding, so a field added to one needs the matching change in the other. The
 * companion's areItemsTheSame and areContentsTheSame give list-diff checks: identity by uuid
 * first, then content over a subset of the fields.
 */
package nl.zalrenor.pym.domain.model

import android.os.Parcel
import android.os.Parcelable
import app.print.PictureSyncStatus

data class MePicture(
        val uuid: String?,
        val comment: String?,
        val isPublic: Boolean,
        val takenAt: Long,
        val lat: Double,
        val lng: Double,
        val city: String?,
        val country: String?,
        val fileName: String,
        val pictureBytes: ByteArray?,
        val syncStatus: PictureSyncStatus?) : Parcelable {

    /**
     * False when syncStatus is null, as well as for any status other than SYNCED.
     */
    val isSynced: Boolean
        get() = this.syncStatus == PictureSyncStatus.SYNCED

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(comment)
        // Booleans are written as ints, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (isPublic) 1 else 0)
        parcel.writeLong(takenAt)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(fileName)
        parcel.writeByteArray(pictureBytes)
        // A presence flag comes before the enum name: SYNCED writes 1 then "SYNCED", while null
        // writes only 0, which matches the reader's readInt check.
        if (syncStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(syncStatus.name)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MePicture> =
                object : Parcelable.Creator<MePicture> {
                    override fun createFromParcel(parcel: Parcel): MePicture {
                        // Reads the fields in writeToParcel's order. fileName must be non-null or
                        // !! throws, and PictureSyncStatus.valueOf throws for a name that matches
                        // no constant.
                        return MePicture(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt() != 0,
                                parcel.readLong(),
                                parcel.readDouble(),
                                parcel.readDouble(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()!!,
                                parcel.createByteArray(),
                                if (parcel.readInt() == 0) null else PictureSyncStatus.valueOf(parcel.readString()!!))
                    }

                    override fun newArray(size: Int): Array<MePicture?> {
                        return arrayOfNulls(size)
                    }
                }

        /**
         * Two pictures whose uuids are both null count as the same item.
         */
        fun areItemsTheSame(oldItem: MePicture, newItem: MePicture): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        /**
         * Leaves out takenAt, fileName and pictureBytes, so a change in only those fields reports
         * equal contents.
         */
        fun areContentsTheSame(oldItem: MePicture, newItem: MePicture): Boolean {
            return oldItem.isPublic == newItem.isPublic
                    && oldItem.comment == newItem.comment
                    && oldItem.city == newItem.city
                    && oldItem.country == newItem.country
                    && oldItem.lat == newItem.lat
                    && oldItem.lng == newItem.lng
                    && oldItem.syncStatus == newItem.syncStatus
        }
    }
}
