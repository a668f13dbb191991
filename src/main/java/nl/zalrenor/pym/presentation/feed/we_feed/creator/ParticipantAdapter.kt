/*
 * Lists album participants in a RecyclerView, keeps creators first and shows either a creator
 * label or a remove icon on each row. The list is null until setParticipants sorts and stores it,
 * so the item count is zero before then. When a listener is given, tapping a non-creator row
 * reports that participant; without one, rows show no icon and taps do nothing. removeParticipant
 * edits the stored list in place and redraws it.
 */
package nl.zalrenor.pym.presentation.feed.we_feed.creator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.di.DrawableIds
import app.di.LayoutIds
import app.di.StringResIds
import app.di.ViewIds
import format.ParticipantNameFormatter
import nl.zalrenor.pym.domain.model.WeAlbumParticipant

class ParticipantAdapter(private val context: Context, private val participantListener: OnParticipantClickListener? = null) :
    RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder>() {

    /**
     * Fixed at construction from whether a listener was passed; bindParticipant uses it to hide
     * the remove icons.
     */
    private val clickable = participantListener != null
    private var participants: MutableList<WeAlbumParticipant>? = null

    inner class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView
        val statusView: TextView

        init {
            nameView = view.findViewById(ViewIds.participantName)
            statusView = view.findViewById(ViewIds.participantStatus)
            view.setOnClickListener {
                // layoutPosition is the row's current index into participants, and rows only exist
                // once the list is set because getItemCount is zero before that; creator rows are
                // never reported.
                participants!![layoutPosition].let { clicked ->
                    if (!clicked.isCreatorFlag) participantListener?.onParticipantClick(clicked)
                }
            }
        }
    }

    interface OnParticipantClickListener {
        fun onParticipantClick(participant: WeAlbumParticipant)
    }

    fun setParticipants(participants: MutableList<WeAlbumParticipant>) {
        // Sorts the given list in place; the creator goes before the others.
        participants.sortWith { first, second ->
            when {
                // The sort is stable, so the order is kept within each group. For example,
                // [A, B, C(creator)] becomes [C, A, B].
                first.isCreator == second.isCreator -> 0
                // A non-creator compared with a creator returns 1 and is placed after it. For
                // example, comparing A (not creator) with C (creator) gives 1, so C comes first.
                !first.isCreator -> 1
                else -> -1
            }
        }
        this.participants = participants
        notifyDataSetChanged()
    }

    fun removeParticipant(participant: WeAlbumParticipant) {
        // Removes the first equal element, if there is one; the full rebind then redraws every
        // row.
        participants?.remove(participant)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        bindParticipant(holder, position)
    }

    override fun getItemCount() = participants?.size ?: 0

    fun bindParticipant(holder: ParticipantViewHolder, position: Int) {
        holder.nameView.text = ParticipantNameFormatter.format(context, participants!![position])
        // Both branches set the text and the drawable, because recycled holders still carry the
        // previous row's state.
        if (participants!![position].isCreatorFlag) {
            holder.statusView.text = holder.itemView.context.getString(StringResIds.creatorLabel)
            holder.statusView.setCompoundDrawables(null, null, null, null)
        } else {
            holder.statusView.text = ""
            ContextCompat.getDrawable(holder.itemView.context, DrawableIds.removeParticipantIcon)
                .let { holder.statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null) }
        }
        // Runs after the branches, so a non-clickable list drops the remove icon that was just
        // added.
        if (!clickable) holder.statusView.setCompoundDrawables(null, null, null, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        return ParticipantViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.participantItem, parent, false))
    }
}
