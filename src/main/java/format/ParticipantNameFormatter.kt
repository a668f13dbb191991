package format

import android.content.Context
import nl.zalrenor.pym.R
import nl.zalrenor.pym.domain.model.WeAlbumParticipant

/**
 * Names of album participants as shown in the album screens.
 */
object ParticipantNameFormatter {

    /** The participant's user name, or a neutral label when it has none. */
    fun format(context: Context, participant: WeAlbumParticipant): String =
        participant.userName?.takeIf { it.isNotBlank() } ?: context.getString(R.string.participant_no_name)

    /** The names of the participants in the list, joined by a comma. */
    fun formatNames(context: Context, participants: List<*>): String =
        participants.filterIsInstance<WeAlbumParticipant>().joinToString(", ") { format(context, it) }

    /** The same as formatNames, under the name the album list uses. */
    fun joinNames(context: Context, participants: List<*>): String = formatNames(context, participants)
}
