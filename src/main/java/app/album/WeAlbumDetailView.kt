/*
 * Lists what the presenter can make the settings screen do: set or flip the upload checkbox and
 * its label, and show the name, title and participants. It can also ask to confirm a delete or
 * rename, report errors, and finish with the album name.
 */
package app.album

import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import presentation.base.BaseListView

/** The album settings screen, as its presenter drives it. */
interface WeAlbumDetailView : BaseListView {
    fun checkCheckBox()
    fun uncheckCheckBox()
    fun toggleCheckBox()
    fun confirmDeleteAlbum(albumName: String)
    fun finishWithAlbumName(albumName: String)
    fun removeParticipant(participant: WeAlbumParticipant)
    fun showAlbumName(albumTitle: String)
    fun showAlbumTitle(albumTitle: String)
    fun showRenameAlbumDialog(albumTitle: String)
    fun showError()
    fun showParticipants(participants: List<WeAlbumParticipant>)
    fun showSaveError()
    fun showSelectedLabel()
    fun showUnselectedLabel()
    fun showUpdateError()
}
