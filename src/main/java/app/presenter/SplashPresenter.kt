package app.presenter

import presentation.base.ActivityPresenter

/**
 * What SplashActivity asks of its presenter: join the album of a referral link, or carry on
 * without one.
 */
interface SplashPresenter : ActivityPresenter {
    fun joinAlbum(albumUuid: String, signature: String)
    fun storeSignature(signature: String?)
    fun onNoDeepLink()
    fun onJoinCancelled()
}
