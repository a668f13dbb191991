/*
 * Feeds a RecyclerView a header cell at position 0 followed by one cell per picture view model,
 * each showing a thumbnail and a checkmark. Tapping a picture cell flips that model's selection
 * flag in place, updates its checkmark and hands the whole list to the click listener. setPictures
 * must run before addPictures has any effect, because the list starts as null.
 */
package app.vellezo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.di.LayoutIds
import app.di.ViewIds
import viewmodel.PictureViewModel

class PictureAdapter(private val onVelleZoPictureClickListener: OnPictureClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val HEADER = 0
        private const val PICTURE = 1
    }

    private var pictures: ArrayList<PictureViewModel>? = null

    fun addPictures(viewModel: ArrayList<PictureViewModel>) {
        // Before setPictures gives a list, appended pages are dropped rather than starting a new
        // list.
        pictures ?: return
        pictures?.addAll(viewModel)
        notifyDataSetChanged()
    }

    fun setPictures(viewModel: ArrayList<PictureViewModel>) {
        pictures = viewModel
        notifyDataSetChanged()
    }

    // One extra item for the header in front of the pictures
    override fun getItemCount(): Int {
        // Five pictures give 6 items; with no list yet the count is 0, so not even the header
        // shows.
        return pictures?.count()?.plus(1) ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER
            else -> PICTURE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> Unit
            else -> (holder as? PictureViewHolder)?.apply {
                // Adapter position 3 maps to picture index 2; getOrNull leaves the cell unbound if
                // the list is shorter.
                pictures?.getOrNull(position - 1)?.apply {
                    bindThumbnail(thumbnail)
                    checkmark.isSelected = isSelected
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            HeaderViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(LayoutIds.velleZoHeader, parent, false)
            )
        } else {
            PictureViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(LayoutIds.velleZoPicture, parent, false)
            )
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail = itemView.findViewById(ViewIds.thumbnail) as ImageView
        val checkmark = itemView.findViewById(ViewIds.checkmark) as ImageView

        init {
            itemView.setOnClickListener {
                // The header occupies position 0, so pictures are shifted by one
                pictures!![layoutPosition - 1].apply {
                    // The flag lives on the shared view model, so a later rebind shows the same
                    // state.
                    isSelected = !isSelected
                }.apply {
                    checkmark.isSelected = isSelected

                }
                // The listener gets every picture, selected or not, and must filter by isSelected
                // itself.
                onVelleZoPictureClickListener.onSelectionChanged(pictures)
            }
        }
    }

    interface OnPictureClickListener {
        fun onSelectionChanged(pictures: List<PictureViewModel>?)
    }
}
