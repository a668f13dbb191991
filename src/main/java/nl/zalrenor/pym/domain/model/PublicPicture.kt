/*
 * Describes a public picture reached by url, exposes uuid and url through PictureLink, and crosses
 * Android component boundaries as a Parcelable whose writer and CREATOR must agree on field order.
 * It is a plain class without an equals override, so two instances are equal only when they are
 * the same object, and list diffing uses the companion checks instead.
 */
package nl.zalrenor.pym.domain.model

import android.os.Parcel
import android.os.Parcelable
import app.api.PictureLink

class PublicPicture(
        val uuid: String,
        val fileName: String,
        val url: String,
        val comment: String?,
        val location: String?,
        val country: String?,
        val takenAt: Long) : PictureLink, Parcelable {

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

    /**
     * Writes seven values in constructor order, and createFromParcel reads them back in the same
     * sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(fileName)
        dest.writeString(url)
        dest.writeString(comment)
        dest.writeString(location)
        dest.writeString(country)
        dest.writeLong(takenAt)
    }

    companion object {
        /**
         * Identity rests on uuid alone, regardless of every other field.
         */
        fun areItemsTheSame(oldItem: PublicPicture, newItem: PublicPicture): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        /**
         * Compares only comment, location and country. A change in url, fileName or takenAt alone
         * still reports equal contents.
         */
        fun areContentsTheSame(oldItem: PublicPicture, newItem: PublicPicture): Boolean {
            return oldItem.comment == newItem.comment
                    && oldItem.location == newItem.location
                    && oldItem.country == newItem.country
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PublicPicture> = object : Parcelable.Creator<PublicPicture> {
            // uuid, fileName and url are asserted non-null with !!, so a parcel holding null for
            // any of them throws.
            override fun createFromParcel(source: Parcel): PublicPicture {
                return PublicPicture(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readLong())
            }

            override fun newArray(size: Int): Array<PublicPicture?> {
                return arrayOfNulls(size)
            }
        }
    }
}
