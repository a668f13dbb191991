/*
 * What the we feed screen does when FeedWePresenterImpl relays album callbacks or a finished
 * order: dialogs, errors, album changes and opening an album.
 */
package nl.zalrenor.pym.presentation.feed.we_feed

import nl.zalrenor.pym.presentation.base.BaseView
import nl.zalrenor.pym.presentation.feed.we_feed.model.FeedWeAlbumViewModel

interface FeedWeView : BaseView {
    fun showCreateAlbumError()
    fun showNewAlbumDialog()
    fun showUsernameDialog()
    fun showOrderSucceeded()
    fun showError()
    fun onAlbumLeft(albumName: String)
    fun onAlbumDeleted(albumName: String)
    fun openAlbumDetail(feedWeAlbum: FeedWeAlbumViewModel)
}
