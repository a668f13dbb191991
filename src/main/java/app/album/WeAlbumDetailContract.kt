/*
 * Declares what the album settings screen asks of its presenter: binding and reading back the
 * album, renaming or deleting it (each with a prompt step), toggling uploads and removing
 * participants.
 */
package app.album

import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import presentation.base.ActivityPresenter

/** Presenter of the album settings screen (FeedWeAlbumCreatorActivity). */
interface WeAlbumDetailContract : ActivityPresenter {
    fun toggleUploadPicture()
    fun removeParticipant(participant: WeAlbumParticipant)
    fun getAlbum(): FeedWeAlbum?
    fun promptDeleteAlbum()
    fun bindAlbum(feedWeAlbum: FeedWeAlbum)
    fun renameAlbum(name: String)
    fun deleteAlbum()
    fun promptRenameAlbum()
}
