/*
 * Supplies the album grid's cells from a picture list that the activity sets, appends to or
 * removes from. A null or empty list gives one empty-view cell. Otherwise the grid shows at least
 * previewLimit cells, with placeholders past the end of the list. Taps on real pictures are sent
 * to the listener with their position.
 */
package nl.zalrenor.pym.presentation.feed.we_feed.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.R

import com.bumptech.glide.Glide

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import images.showPlaceholder

import nl.zalrenor.pym.domain.model.WeAlbumPicture

class WeAlbumPictureAdapter(private val listener: WeAlbumPictureAdapter.OnWeAlbumPictureClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The smallest number of cells shown once any picture exists.
     */
    private val previewLimit: Int = 12

    /**
     * Stays null until setPictures is called. While it is null, addPictures adds nothing.
     */
    private var pictures: MutableList<WeAlbumPicture>? = null

    private fun onItemClicked(holder: PictureViewHolder, adapter: WeAlbumPictureAdapter, view: View) {
        // Taps on placeholder cells fall outside the list and are dropped. With 5 pictures,
        // tapping cell 8 does nothing and tapping cell 2 sends 2.
        if (holder.adapterPosition != RecyclerView.NO_POSITION && holder.adapterPosition < (adapter.pictures?.size ?: 0)) {
            adapter.listener.onPictureClick(holder.layoutPosition)
        }
    }

    init {
        // getItemId returns the position, so each id belongs to a cell slot, not to a picture.
        setHasStableIds(true)
    }

    fun addPictures(pictures: List<WeAlbumPicture>) {
        // An empty page is skipped without a redraw.
        if (pictures.isNotEmpty()) {
            this.pictures?.addAll(pictures)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (this.pictures == null || this.pictures?.size == 0) VIEW_TYPE_EMPTY else VIEW_TYPE_PICTURE
    }

    // At least previewLimit cells are shown; cells without a picture get a placeholder.
    override fun getItemCount(): Int {
        // With 0 pictures there is 1 cell. With 5 pictures there are 12 cells, 7 of them
        // placeholders. With 20 pictures there are 20 cells.
        return if (this.pictures == null || this.pictures?.size == 0) 1 else (if (previewLimit > (this.pictures?.size
                ?: 0)
        ) previewLimit else this.pictures?.size) ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PictureViewHolder) {
            // Positions past the end of the list bind a placeholder through showPlaceholder.
            val model = if (pictures != null) pictures!!.getOrNull(position) else null
            if (model == null) {
                holder.imageView.showPlaceholder(position)
            } else {
                // Glide loads the picture URL with a cross-fade, first showing a thumbnail at 0.1
                // of full size.
                Glide.with(holder.itemView.context)
                    .load(model.url)
                    .transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.1f).into(holder.imageView)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the empty type gets the empty layout; any other type gets a picture cell.
        if (viewType == VIEW_TYPE_EMPTY) {
            val emptyView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_empty, parent, false)
            return EmptyViewHolder(emptyView)
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_picture, parent, false)
        return PictureViewHolder(view)
    }

    fun getPictures(): MutableList<WeAlbumPicture>? {
        return pictures
    }

    fun removePicture(position: Int) {
        // An empty list returns early without a redraw. An index at or past the end removes
        // nothing, but the grid still redraws.
        if (getPictures()?.size == 0) {
            return
        }
        if (position < getPictures()?.size!!) {
            this.getPictures()?.removeAt(position)
        }
        this.notifyDataSetChanged()
    }

    /**
     * Keeps the given list itself, not a copy, so later appends and removals change that list.
     */
    fun setPictures(pictures: MutableList<WeAlbumPicture>?) {
        this.pictures = pictures

        notifyDataSetChanged()
    }

    inner class PictureViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.album_picture)

        init {

            // The whole cell is clickable, not only the image.
            itemView.setOnClickListener { view -> onItemClicked(this, this@WeAlbumPictureAdapter, view) }
        }
    }

    inner class EmptyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object ViewType {

        const val VIEW_TYPE_EMPTY = 0
        const val VIEW_TYPE_PICTURE = 1


    }

    interface OnWeAlbumPictureClickListener {

        fun onPictureClick(position: Int)
    }
}
