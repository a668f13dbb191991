package app.album

import presentation.base.ActivityPresenter

/**
 * Login's presenter: joins the album of a referral link, and clears the stored referral once
 * login is done.
 */
interface AlbumJoinContract : ActivityPresenter {
    fun joinAlbum(albumUuid: String, signature: String, onComplete: () -> Unit)
    fun clearSignature()
}
