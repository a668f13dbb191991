/*
 * Lists what the presenter can make the participants screen do: show participants and title, open
 * the delete dialog or report its failure, and return the album name.
 */
package app.feed.wealbum

import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import presentation.base.BaseListView

/** The participants screen, as its presenter drives it. */
interface WeAlbumParticipantsView : BaseListView {
    fun showParticipants(participants: List<WeAlbumParticipant>)
    fun showDeleteDialog(albumName: String)
    fun returnAlbumName(albumName: String)
    fun showDeleteFailed()
    fun showAlbumTitle(albumTitle: String)
}
