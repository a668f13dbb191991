/*
 * Models a shared album with its name, lock state, creator flag and two timestamps, passed between
 * Android components as a Parcelable. writeToParcel and CREATOR handle the same eight fields in
 * one order, with the three booleans as ints and both dates as serialized objects. equals,
 * hashCode and toString are hand-written over all eight fields, so a new field must be added to
 * each of them and to both parcel methods to stay consistent.
 */
package nl.zalrenor.pym.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * name and locked are var and both feed hashCode, so changing either while the album sits in a
 * HashSet or serves as a HashMap key leaves it filed under its old hash.
 */
class WeAlbum(
        val uuid: String,
        val signature: String,
        var name: String,
        val isCreator: Boolean,
        var locked: Boolean,
        val containsPhoto: Boolean,
        val createdAt: Date,
        val updatedAt: Date) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(signature)
        parcel.writeString(name)
        parcel.writeInt((if (isCreator) 1 else 0))
        parcel.writeInt((if (locked) 1 else 0))
        parcel.writeInt((if (containsPhoto) 1 else 0))
        // Date is Serializable, so each timestamp is written whole and createFromParcel casts it
        // back, and a non-Date value there throws ClassCastException.
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeAlbum> =
                object : Parcelable.Creator<WeAlbum> {
                    override fun createFromParcel(parcel: Parcel): WeAlbum {
                        return WeAlbum(
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readInt() != 0,
                                parcel.readInt() != 0,
                                parcel.readInt() != 0,
                                parcel.readSerializable() as Date,
                                parcel.readSerializable() as Date)
                    }

                    override fun newArray(size: Int): Array<WeAlbum?> {
                        return arrayOfNulls(size)
                    }
                }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeAlbum) return false

        if (uuid != other.uuid) return false
        if (signature != other.signature) return false
        if (name != other.name) return false
        if (isCreator != other.isCreator) return false
        if (locked != other.locked) return false
        if (containsPhoto != other.containsPhoto) return false
        // Date equality compares millisecond timestamps, not object identity.
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold: each step multiplies the running value by 31 and adds the
        // next field's hash, and Int overflow simply wraps.
        var result = uuid.hashCode()
        result = 31 * result + signature.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isCreator.hashCode()
        result = 31 * result + locked.hashCode()
        result = 31 * result + containsPhoto.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "WeAlbum(uuid=$uuid, signature=$signature, name=$name, isCreator=$isCreator, " +
                "locked=$locked, containsPhoto=$containsPhoto, createdAt=$createdAt, " +
                "updatedAt=$updatedAt)"
    }
}
