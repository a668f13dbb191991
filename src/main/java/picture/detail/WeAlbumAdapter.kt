/*
 * Shows We albums as rows with a title and a check button, and keeps the AlbumItem list that the
 * rows toggle in place. setWeAlbums replaces the list with a copy, addWeAlbums appends to it, and
 * both redraw every row. getWeAlbums hands back the live list, so callers see the selection flags
 * the rows changed. Each item's album must be a WeAlbum, because binding and clicks cast it.
 */
package picture.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.di.DrawableIds
import app.di.LayoutIds
import app.di.StringResIds
import app.di.ViewIds
import nl.zalrenor.pym.domain.model.WeAlbum
import selection.AlbumItem

class WeAlbumAdapter : RecyclerView.Adapter<WeAlbumAdapter.WeAlbumViewHolder>() {

    private var weAlbums: ArrayList<AlbumItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeAlbumViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.we_album_item, parent, false)
        return WeAlbumViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return weAlbums.size
    }

    override fun onBindViewHolder(holder: WeAlbumViewHolder, position: Int) {
        bindWeAlbum(holder, position)
    }

    fun addWeAlbums(weAlbums: List<AlbumItem>) {
        this.weAlbums.addAll(weAlbums)
        notifyDataSetChanged()
    }

    fun setWeAlbums(weAlbums: List<AlbumItem>) {
        this.weAlbums = ArrayList(weAlbums)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    fun getWeAlbums(): ArrayList<AlbumItem> {
        return this.weAlbums
    }

    fun bindWeAlbum(holder: WeAlbumViewHolder, position: Int) {
        val weAlbumHolder = weAlbums[position]
        holder.titleView.text = (weAlbumHolder.album as WeAlbum).name
        // Selection, image and enabled state are all set here, so a recycled row keeps nothing of
        // the album it showed before.
        holder.checkButton.isSelected = weAlbumHolder.isSelected
        // Locked albums show the lock icon and stay enabled, so a tap reaches onItemClicked and
        // shows the locked message; other albums are disabled when they already contain the photo.
        if ((weAlbumHolder.album as WeAlbum).locked) {
            holder.checkButton.setImageResource(DrawableIds.ic_we_album_locked)
            holder.checkButton.isEnabled = true
            holder.titleView.isEnabled = true
        } else {
            holder.checkButton.setImageDrawable(null)
            holder.checkButton.isEnabled = !(weAlbumHolder.album as WeAlbum).containsPhoto
            holder.titleView.isEnabled = !(weAlbumHolder.album as WeAlbum).containsPhoto
        }
    }

    inner class WeAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById(ViewIds.we_album_title) as TextView
        val checkButton = itemView.findViewById(ViewIds.we_album_check) as ImageButton

        init {
            // A disabled button gets no clicks, so albums that already hold the photo can't be
            // toggled.
            checkButton.setOnClickListener {
                onItemClicked(itemView)
            }
        }

        private fun onItemClicked(view: View) {
            // layoutPosition indexes the same list that bindWeAlbum read.
            val weAlbum = weAlbums.get(layoutPosition)
            if (!(weAlbum.album as WeAlbum).locked) {
                // Flips the flag on the shared AlbumItem and updates the button directly, without
                // a rebind.
                weAlbum.isSelected = !weAlbum.isSelected
                checkButton.isSelected = weAlbum.isSelected
            } else {
                Toast.makeText(view.context, view.context.getString(StringResIds.we_album_locked), Toast.LENGTH_LONG).show()
            }
        }
    }

}
