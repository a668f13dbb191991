/*
 * The view PicYourMomentPresenter attaches to post a moment's title and message.
 */
package nl.zalrenor.pym.presentation.pic_your_moment

import nl.zalrenor.pym.presentation.base.BaseView

interface NotificationSender : BaseView {
    fun showNotification(title: String, message: String)
}
