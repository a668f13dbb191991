/*
 * Declares the participants screen's requests: binding the album, handling an album tap and
 * leaving the album.
 */
package app.feed.wealbum

import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import presentation.base.ActivityPresenter

/** Presenter of the participants screen (FeedWeAlbumParticipantActivity). */
interface WeAlbumParticipantsContract : ActivityPresenter {
    fun bindAlbum(feedWeAlbum: FeedWeAlbum)
    fun onAlbumClicked()
    fun leaveAlbum()
}
