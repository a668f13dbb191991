/*
 * Shows pictures in a RecyclerView, one per cell, reading each picture's bytes from the picture
 * repository through the scheduler provider and handing them to Glide. Lists arrive through
 * submitPictures and are diffed by AsyncListDiffer, whose current list also backs getItemCount and
 * currentItems. Selection lives in each AlbumItem's mutable selected flag, changed by taps in the
 * view holder or by selectItem, and shown through the overlay view's selected state. Load
 * subscriptions collect in one CompositeDisposable that the owner clears, and clickListener must
 * be set before the first long press.
 */
package nl.zalrenor.pym.presentation.feed.we_feed.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.di.DrawableIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import databinding.ItemMePictureOverviewBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.domain.model.MePicture
import rx.applySchedulers
import schedulers.SchedulerProvider
import timber.log.Timber
import util.AlbumItem

class MePictureAdapter(private val schedulerProvider: SchedulerProvider): RecyclerView.Adapter<MePictureAdapter.MePictureViewHolder>() {
    /**
     * Holds the load subscription of every bind; clearDisposables disposes them all and leaves the
     * adapter usable afterwards.
     */
    private val disposables = CompositeDisposable()
    private val differ = AsyncListDiffer<AlbumItem<MePicture>>(this, ItemDiffCallback())

    /**
     * Read only on a long press, so leaving it unset makes the first long press throw.
     */
    lateinit var clickListener: OnPictureClickListener
    /**
     * Reflects the last list whose diff has finished, so right after submitPictures it can still
     * be the previous list.
     */
    val currentItems: List<AlbumItem<MePicture>>
        get() = differ.currentList

    fun clearDisposables() {
        disposables.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MePictureViewHolder {
        val binding = ItemMePictureOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MePictureViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MePictureViewHolder, position: Int) {
        bindPicture(holder, position)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun bindPicture(holder: MePictureViewHolder, position: Int) {
        // Clears the cell's old image at once so a recycled cell does not show its previous
        // picture while the new bytes load.
        Glide.with(holder.itemView.context).clear(holder.pictureView)

        val item = differ.currentList[position]
        val context = holder.itemView.context
        // Each bind starts a new byte load and drops the holder's earlier one, so a stale load
        // cannot land in a reused cell. Its subscription stays in disposables until
        // clearDisposables is called.
        holder.load?.let { disposables.remove(it) }
        holder.load = AppDependencies.providePictureRepository(context)
                .getImageFile(item.picture.fileName).toObservable()
                .applySchedulers(schedulerProvider)
                .subscribeBy(
                        onError = {
                            logError(it)
                        },
                        onNext = {
                            loadImage(holder, it)
                        }
                )
                .addTo(disposables)

        holder.overlayView.isSelected = item.selected
        // Unsynced pictures get an overlay marker instead of a selection state
        holder.overlayView.setImageResource(if (item.picture.isSynced) 0 else DrawableIds.ic_not_synced)
    }

    fun selectItem(index: Int) {
        // The diff callback ignores selected, so the flag is set in place and notifyItemChanged
        // forces the rebind, which also reloads the image. Unlike a tap, this selects unsynced
        // pictures too and never deselects.
        differ.currentList[index].selected = true
        notifyItemChanged(index)
    }

    fun submitPictures(pictures: List<AlbumItem<MePicture>>) {
        // Diffing runs off the main thread; rows update once it finishes, matched by uuid as the
        // callback below defines.
        differ.submitList(pictures)
    }

    private fun logError(error: Throwable) {
        Timber.e(error)
    }

    private fun loadImage(holder: MePictureViewHolder, bytes: ByteArray) {
        // Both Glide caches are skipped, so every bind decodes the bytes afresh and nothing from
        // another picture is reused.
        Glide.with(holder.itemView.context)
                .load(bytes)
                .skipMemoryCache(true)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.pictureView)
    }

    inner class MePictureViewHolder(binding: ItemMePictureOverviewBinding): RecyclerView.ViewHolder(binding.root) {
        val pictureView: ImageView
        val overlayView: ImageView
        var load: Disposable? = null

        init {
            pictureView = binding.ivMePictureOverview
            overlayView = binding.ivMePictureOverviewOverlay
            // layoutPosition is read at click time, so the item is the one the cell shows now. A
            // long press toggles the item and then reports its position, which the activity passes
            // on to start a drag selection.
            itemView.setOnLongClickListener {
                toggleSelection(differ.currentList[layoutPosition])
                clickListener.onPictureClick(layoutPosition)
                true
            }
            itemView.setOnClickListener {
                toggleSelection(differ.currentList[layoutPosition])
            }
        }

        /**
         * Only synced items toggle; the flag changes in place and the overlay is updated directly,
         * with no notify and no rebind.
         */
        private fun toggleSelection(item: AlbumItem<MePicture>) {
            if (item.picture.isSynced) {
                val newValue = !item.selected
                item.selected = newValue
                overlayView.isSelected = newValue
            }
        }
    }

    interface OnPictureClickListener {
        fun onPictureClick(position: Int)
    }

    class ItemDiffCallback: DiffUtil.ItemCallback<AlbumItem<MePicture>>() {
        /**
         * Identity is the uuid. Contents compare comment, city, country, isPublic and isSynced,
         * so a change in selected alone does not count as a content change.
         */
        override fun areItemsTheSame(oldItem: AlbumItem<MePicture>, newItem: AlbumItem<MePicture>): Boolean {
            return oldItem.picture.uuid == newItem.picture.uuid
        }

        /**
         * Fields left out here, such as fileName and selected, never cause a rebind on their own.
         */
        override fun areContentsTheSame(oldItem: AlbumItem<MePicture>, newItem: AlbumItem<MePicture>): Boolean {
            return oldItem.picture.comment == newItem.picture.comment
                    && oldItem.picture.city == newItem.picture.city
                    && oldItem.picture.country == newItem.picture.country
                    && oldItem.picture.isPublic == newItem.picture.isPublic
                    && oldItem.picture.isSynced == newItem.picture.isSynced
        }
    }
}
