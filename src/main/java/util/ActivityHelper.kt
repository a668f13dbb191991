package util

import android.content.Context
import android.content.Intent
import android.net.Uri
import nl.zalrenor.pym.R

object ActivityHelper {

    /**
     * A mail to support whose body carries the device and account details support needs.
     */
    @JvmStatic
    fun createSupportIntent(
        context: Context,
        buildManufacturerAndModel: String,
        androidReleaseAndSdk: String,
        versionName: String,
        userName: String?,
        userEmail: String?,
        userId: String?,
        showAppName: Boolean
    ): Intent {
        val subject = context.getString(R.string.support_mail_subject)
        val body = listOf(
            "", "",
            "Device: $buildManufacturerAndModel",
            "Android: $androidReleaseAndSdk",
            "Version: $versionName",
            "Name: ${userName.orEmpty()}",
            "E-mail: ${userEmail.orEmpty()}",
            "User: ${userId.orEmpty()}"
        ).joinToString("\n")
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.support_mail_address)))
            putExtra(Intent.EXTRA_SUBJECT, if (showAppName) context.getString(R.string.app_name) + " - " + subject else subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
    }
}
