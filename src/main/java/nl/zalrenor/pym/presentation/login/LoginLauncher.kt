/*
 * Starts the login screen as the root of a new task, with two boolean extras whose keys the login
 * selection fragment also reads from its arguments.
 */
package nl.zalrenor.pym.presentation.login

import android.content.Context
import android.content.Intent

fun Context.launchLogin(showUnauthorizedError: Boolean = false, showAccountDeletedNotice: Boolean = false) {
    val loginIntent = Intent(this, LoginActivity::class.java).apply {
        putExtra("EXTRA_KEY_SHOW_UNAUTHORIZED_ERROR", showUnauthorizedError)
        putExtra("EXTRA_KEY_SHOW_ACCOUNT_DELETED_NOTICE", showAccountDeletedNotice)
        // Together these flags clear the existing task, so Back cannot return to screens from
        // before the login.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    startActivity(loginIntent)
}
