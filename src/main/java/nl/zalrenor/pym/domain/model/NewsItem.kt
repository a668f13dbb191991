/*
 * A news item that can travel in a Parcel. writeToParcel and createFromParcel must keep the same
 * field order (id, title, text, image, createdAt, updatedAt), because a Parcel is read back by
 * position, not by name.
 */
package nl.zalrenor.pym.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One news message; the times are milliseconds since the epoch.
 */
class NewsItem(
    val id: Long,
    val title: String?,
    val text: String,
    val image: String?,
    val createdAt: Long,
    val updatedAt: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(text)
        dest.writeString(image)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
    }

    companion object CREATOR : Parcelable.Creator<NewsItem> {
        /**
         * text is always written non-null, so the !! holds for any parcel made by writeToParcel.
         */
        override fun createFromParcel(source: Parcel): NewsItem = NewsItem(
            source.readLong(), source.readString(), source.readString()!!, source.readString(),
            source.readLong(), source.readLong()
        )

        override fun newArray(size: Int): Array<NewsItem?> = arrayOfNulls(size)
    }
}
