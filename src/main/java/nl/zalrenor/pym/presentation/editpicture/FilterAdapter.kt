/*
 * Shows every NamedFilter as that filter applied to one shared thumbnail, with the filter's name,
 * and tracks one selected position. updateFilters replaces the list and the thumbnail together and
 * redraws all rows. Binding starts only after the list becomes non-empty, which happens in that
 * same call. A click goes to the listener and moves the highlight unless clicksBlocked is set.
 */
package nl.zalrenor.pym.presentation.editpicture

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.bumptech.glide.Glide
import nl.zalrenor.pym.AndroidApplication
import photofilter.NamedFilter

/**
 * Adapter for selecting a custom filter on a picture
 */
class FilterAdapter(
    private val context: Context,
    private val listener: OnFilterClickListener,
    private val itemSize: Int) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    private var filters: List<NamedFilter> = mutableListOf()
    /**
     * -1 means no filter has been selected yet.
     */
    private var selectedPosition = -1
    private var thumbnail: Bitmap? = null
    var clicksBlocked = false

    init {
        // Ids equal positions (see getItemId), so an id names a slot in the list, not a particular
        // filter.
        this.setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return FilterViewHolder(view)
    }

    /**
     * Update filters and information
     */
    fun updateFilters(imageFilters: List<NamedFilter>, thumbnail: Bitmap) {
        filters = imageFilters
        this.thumbnail = thumbnail
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // Each bind filters a mutable copy of the thumbnail with the same config, so the shared
        // thumbnail stays unfiltered for the other rows. The filtering runs inside the bind
        // itself.
        val namedFilter = filters[position]

        //Apply filter to thumbnail and set picture
        Glide.with(context)
            .load(namedFilter.filter.processFilter(thumbnail!!.copy(thumbnail?.config!!, true)))
            .override(itemSize, itemSize)
            .centerCrop()
            .into(holder.imageView)

        holder.titleView.text = namedFilter.filterName

        // The highlight comes from the view's selected state, which item_filter can style.
        holder.imageView.isSelected = position == selectedPosition
        holder.imageView.rotation = AndroidApplication.getInstance().rotation
    }

    interface OnFilterClickListener {
        /**
         * Filter was clicked
         */
        fun onFilterClick(imageFilter: NamedFilter)
    }

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageFilter)
        val titleView: TextView = itemView.findViewById(R.id.textViewFilterName)

        init {
            itemView.setOnClickListener {
                // Clicks are ignored while clicksBlocked is true, which is set during loading.
                if (!clicksBlocked) {
                    // The listener gets the filter first, then the old row is redrawn unselected
                    // and the new one selected. For example, if 2 is selected and row 5 is
                    // clicked, row 2 is notified, selectedPosition becomes 5, and row 5 is
                    // notified.
                    listener.onFilterClick(filters[layoutPosition])
                    notifyItemChanged(selectedPosition)
                    selectedPosition = layoutPosition
                    notifyItemChanged(selectedPosition)
                }
            }
        }
    }
}
