/*
 * Renders feed albums as rows with a title, a participant line and up to four preview images.
 * Lists go in through submitList to an AsyncListDiffer, which diffs them off the main thread and
 * posts row updates to this adapter; currentList then reads the differ's latest list. The item and
 * its holder are handed to previewLoader when the row lacks cached pictures or participants, or
 * when loadFullPictures is set. The holder's setters also store what they show on the bound item,
 * so later binds can draw it without loading again.
 */
package app.feed.wealbum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di.LayoutIds
import app.di.ViewIds
import app.usecase.GetAlbumPreviewUseCase
import app.usecase.GetWeAlbumParticipantsUseCase
import app.usecase.WeAlbumPreviewLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import format.ParticipantNameFormatter
import images.showPlaceholder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.domain.model.WeAlbumPicture
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import schedulers.SchedulerProvider

class WeAlbumFeedAdapter(
    disposable: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    getWeAlbumPreviewImageInteractor: GetAlbumPreviewUseCase,
    getWeAlbumParticipantsInteractor: GetWeAlbumParticipantsUseCase,
    onWeAlbumClickListener: OnWeAlbumClickListener,
) :
    RecyclerView.Adapter<WeAlbumFeedAdapter.AlbumViewHolder>() {


    private val clickListener: OnWeAlbumClickListener
    private var loadFullPictures = false

    private val previewLoader : WeAlbumPreviewLoader = WeAlbumPreviewLoader(
        schedulerProvider, disposable, getWeAlbumPreviewImageInteractor, getWeAlbumParticipantsInteractor
    )
    private val differ: AsyncListDiffer<FeedWeAlbum> =
        AsyncListDiffer(this, WeAlbumDiffCallback())

    /**
     * Read by getItemCount, binding and the click handler, so all of them index the same list the
     * differ last dispatched.
     */
    val currentList: List<FeedWeAlbum>
        get() = differ.currentList

    init {
        clickListener = onWeAlbumClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.itemWeAlbum, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val item = currentList[position]
        // bindAlbum must run before the setters below, since they write pictures and participants
        // onto the album stored here. Binding first keeps a recycled holder from saving data onto
        // its previous item.
        holder.bindAlbum(item)
        // A row fetches data only when the item has no cached pictures or participants, unless
        // loadFullPictures forces a refetch for every bound row; otherwise it draws the cached ones.
        if (loadFullPictures || item.pictures == null) {
             previewLoader.loadPreviewImage(item, holder)
        } else {
            holder.setPictures(item.pictures!!)
        }
        if (loadFullPictures || item.participants == null) {
            previewLoader.loadParticipants(item, holder)
        } else {
            holder.setParticipants(item.participants!!)
        }

    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    fun submitList(weAlbums: List<FeedWeAlbum>) {
        differ.submitList(weAlbums)
    }


    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(ViewIds.albumTitle)
        private val subtitleView: TextView = itemView.findViewById(ViewIds.albumParticipants)
        private val pictureViews: List<ImageView> = listOf(
            itemView.findViewById(ViewIds.albumPicture1),
            itemView.findViewById(ViewIds.albumPicture2),
            itemView.findViewById(ViewIds.albumPicture3),
            itemView.findViewById(ViewIds.albumPicture4)
        )
        private val emptyView: TextView = itemView.findViewById(ViewIds.albumEmptyText)
        private var album: FeedWeAlbum? = null

        init {
            itemView.setOnClickListener{

                // The item is looked up by the holder's layout position at click time rather than
                // captured at bind, so the click follows rows that moved since they were bound.
                clickListener.onWeAlbumClick(currentList[layoutPosition])
            }
        }

         fun setParticipants(participants: List<WeAlbumParticipant>) {
            // Stores the list on the bound item as well, which is what lets onBindViewHolder skip
            // loading participants for this item next time.
            album?.participants = participants
            subtitleView.setText(formatParticipants(participants))
        }

        /**
         * With two pictures, views 0 and 1 load those URLs and views 2 and 3 show placeholders for
         * indexes 2 and 3. Pictures beyond the fourth are not shown.
         */
        fun setPictures(pictures: List<WeAlbumPicture>) {
            album?.pictures = pictures
            // An empty list shows the empty text and clears all four views, so images from a
            // recycled row do not linger.
            if (pictures.isEmpty()) {
                emptyView.visibility = View.VISIBLE
                for (pictureView in pictureViews) {
                    pictureView.setImageBitmap(null)
                }
            } else {
                emptyView.visibility = View.GONE
                var index = 0
                for (pictureView in pictureViews) {
                    if (pictures.getOrNull(index) != null) {
                        // thumbnail(0.1f) first shows a copy loaded at a tenth of the target size,
                        // then cross-fades to the full image.
                        Glide.with(pictureView.context)
                            .load(pictures[index].url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(0.1f)
                            .into(pictureView)
                    } else {
                        pictureView.showPlaceholder(index)
                    }
                    index++
                }
            }
        }


        private fun formatParticipants(participants: List<Any>): String {
            return ParticipantNameFormatter.joinNames(itemView.context, participants)
        }


         fun bindAlbum(feedWeAlbum: FeedWeAlbum) {
            this.album = feedWeAlbum
            titleView.setText(feedWeAlbum.weAlbum.name)
        }

    }



    /**
     * Rows match by album id and count as unchanged while updatedAt is equal. A change in
     * pictures or participants alone therefore does not rebind the row.
     */
    class WeAlbumDiffCallback : DiffUtil.ItemCallback<FeedWeAlbum>() {
        override fun areItemsTheSame(oldItem: FeedWeAlbum, newItem: FeedWeAlbum): Boolean {
            return oldItem.weAlbum.uuid == newItem.weAlbum.uuid
        }

        override fun areContentsTheSame(oldItem: FeedWeAlbum, newItem: FeedWeAlbum): Boolean {
            return oldItem.weAlbum.updatedAt == newItem.weAlbum.updatedAt
        }
    }

    /**
     * The fragment sets this to true on reload and to false before loading the next page. The
     * value holds for every later bind until it is changed again.
     */
    fun setLoadFullPictures(loadFullPictures: Boolean) {
        this.loadFullPictures = loadFullPictures
    }

    interface OnWeAlbumClickListener {
        fun onWeAlbumClick(weAlbum: FeedWeAlbum)
    }

}
