/*
 * Actions the support and forbidden screens call on their shared presenter.
 */
package support

import presentation.base.ActivityPresenter

interface SupportPresenter : ActivityPresenter {
    fun sendMessage()
    fun onRetry()
}
