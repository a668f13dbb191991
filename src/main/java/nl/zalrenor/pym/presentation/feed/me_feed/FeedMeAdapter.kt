/*
 * RecyclerView adapter over a list of MePicture that the caller replaces as a whole. Each bind
 * maps its picture through PictureDetailMapper, and the result loads the image into the cell. A
 * tap reports the cell's position to the Listener.
 */
package nl.zalrenor.pym.presentation.feed.me_feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.auth.PictureItemBinding
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailMapper

/**
 * Grid cells of the user's own pictures; the images are decrypted from the picture store.
 */
class FeedMeAdapter(private val listener: Listener) : RecyclerView.Adapter<FeedMeAdapter.ViewHolder>() {

    private var pictures: MutableList<MePicture> = mutableListOf()

    fun setPictures(pictures: MutableList<MePicture>) {
        // Keeps the caller's list itself, not a copy, so the caller's later edits show only after
        // another notify.
        this.pictures = pictures
        notifyDataSetChanged()
    }

    /**
     * Drops the pictures when the grid's view goes away.
     */
    fun release() {
        pictures = mutableListOf()
    }

    override fun getItemCount() = pictures.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(PictureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new mapper on each bind; the position indexes the pictures list directly.
        PictureDetailMapper().fromMePicture(pictures[position]).displayImage(holder.binding.ivFeedImage)
    }

    inner class ViewHolder(val binding: PictureItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // layoutPosition is read when the tap happens, not when the holder is made, because a
            // holder is reused for other rows.
            binding.ivFeedImage.setOnClickListener { listener.onPictureSelected(layoutPosition) }
        }
    }

    interface Listener {
        fun onPictureSelected(index: Int)
    }
}
