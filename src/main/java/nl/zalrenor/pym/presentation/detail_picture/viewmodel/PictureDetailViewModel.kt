/*
 * Holds what a picture detail page shows for one picture and can be passed between Android
 * components as a Parcelable. displayImage picks how the picture reaches an ImageView from
 * detailType alone: ME pictures go through the picture repository as a byte array, while WE and
 * PUBLIC pictures hand imageFile straight to Glide. writeToParcel and ParcelCreator form a pair
 * that must write and read the same fields in the same order.
 */
package nl.zalrenor.pym.presentation.detail_picture.viewmodel

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import app.di.AppDependencies
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger as Logger2
import rx.observeWith
import util.ActivityHelper

open class PictureDetailViewModel(
    val id: String? = null,
    val comment: String? = null,
    val isPublic: Boolean = false,
    val date: Long = 0L,
    val city: String? = null,
    val country: String? = null,
    val imageFile: String,
    private val label: String? = null,
    val editable: Boolean = false,
    val caption: String? = null,
    val detailType: DetailType
) : Parcelable {

    /**
     * The choice depends only on detailType, not on what imageFile holds, so a WE or PUBLIC
     * picture always takes the direct Glide path.
     */
    open fun displayImage(imageView: ImageView) = when (detailType) {
        DetailType.ME -> loadDecryptedImage(imageView)
        else -> loadPlainImage(imageView)
    }

    override fun describeContents() = 0

    /**
     * Field order here is the parcel format: createFromParcel reads the same eleven values back in
     * this order, so adding or moving a field means changing both. Booleans travel as 1 or 0 and
     * the enum as its name string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(comment)
            writeInt(if (isPublic) 1 else 0)
            writeLong(date)
            writeString(city)
            writeString(country)
            writeString(imageFile)
            writeString(label)
            writeInt(if (editable) 1 else 0)
            writeString(caption)
            writeString(detailType.name)
        }
    }

    enum class DetailType {
        ME, WE, PUBLIC
    }

    /**
     * imageFile is given to Glide unchanged, so it must be something Glide can resolve, such as
     * the url the mapper stores there for WE and PUBLIC pictures.
     */
    private fun loadPlainImage(view: ImageView) {
        Glide.with(view.context)
            .load(imageFile)
            .fitCenter()
            .into(view)
    }

    // ME pictures are fetched as raw bytes from the repository instead of being loaded by path
    private fun loadDecryptedImage(view: ImageView) {
        val logger = AppDependencies.provideLogger()
        val repo = AppDependencies.providePictureRepository(context = view.context)
        // The three lambdas are passed by position as the error, completion and value handlers of
        // subscribeBy.
        repo.getImageFile(imageFile)
            .observeWith(logger)
            .subscribeBy(logError(), logMissingData(), showImageBytes(view))
    }

    private fun logError(): (Throwable) -> Unit = { error -> Logger2.e(error) }

    private fun logMissingData(): () -> Unit = { Logger2.d("No image data!!") }

    /**
     * The context is checked because the bytes can arrive after the screen has gone; Glide's disk
     * and memory caches are both skipped, so these bytes are not kept by Glide.
     */
    private fun showImageBytes(imageView: ImageView): (ByteArray) -> Unit = {
        if (ActivityHelper.isContextValid(imageView.context))
            Glide.with(imageView.context)
                .load(it)
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView)
        else Logger2.d("Context is not valid for loading picture: ${imageView.context}")
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PictureDetailViewModel> = ParcelCreator()

    }

    class ParcelCreator : Parcelable.Creator<PictureDetailViewModel> {

        override fun createFromParcel(parcel: Parcel): PictureDetailViewModel {
            return parcel.run {
                // readString()!! throws if imageFile was written as null, and valueOf throws for a
                // name that is not ME, WE or PUBLIC.
                PictureDetailViewModel(readString(),
                    readString(),
                    readInt() != 0,
                    readLong(),
                    readString(),
                    readString(),
                    readString()!!,
                    readString(),
                    readInt() != 0,
                    readString(),
                    DetailType.valueOf(readString()!!))
            }
        }

        override fun newArray(size: Int): Array<PictureDetailViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
