package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import nl.zalrenor.pym.R

/**
 * Intents and checks the screens share.
 */
object ActivityHelper {

    /**
     * False when the context belongs to an activity that is finishing or destroyed, so nothing
     * should be drawn into it any more.
     */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean {
        var current = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        if (current is Activity) return !current.isFinishing && !current.isDestroyed
        return context != null
    }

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
        return supportMail(context, subject, body, showAppName)
    }

    /**
     * A mail to support reporting an error, with the device details, the error and its stack trace.
     */
    @JvmStatic
    fun createErrorReportIntent(
        context: Context,
        brandModel: String,
        androiddeviceId: String,
        versionName: String,
        error: String?,
        errorMessage: String?,
        stackTrace: String?,
        showAppName: Boolean
    ): Intent {
        val subject = context.getString(R.string.error_report_mail_subject)
        val body = listOf(
            "Device: $brandModel",
            "Android: $androiddeviceId",
            "Version: $versionName",
            "Error: ${error.orEmpty()}",
            "Message: ${errorMessage.orEmpty()}",
            "",
            stackTrace.orEmpty()
        ).joinToString("\n")
        return supportMail(context, subject, body, showAppName)
    }

    /** A mail to the support address with [subject] (after the app's name when [showAppName]) and [body]. */
    private fun supportMail(context: Context, subject: String, body: String, showAppName: Boolean): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.support_mail_address)))
            putExtra(Intent.EXTRA_SUBJECT, if (showAppName) context.getString(R.string.app_name) + " - " + subject else subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }

    /**
     * Lets the user send the album's join link (pym://album?album=..&signature=..) with an app
     * of their choice.
     */
    @JvmStatic
    fun shareAlbum(activity: Activity, albumUuid: String, signature: String, albumName: String) {
        val link = Uri.Builder()
            .scheme("pym")
            .authority("album")
            .appendQueryParameter("album", albumUuid)
            .appendQueryParameter("signature", signature)
            .build()
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, albumName)
            putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_album_text, albumName, link.toString()))
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_album_chooser_title)))
    }

    /**
     * Opens the app's page in the Play Store app, or on the Play website when there is no store app.
     */
    @JvmStatic
    fun openGooglePlay(context: Context) {
        val packageName = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /** An update is installed from the app's store page. */
    @JvmStatic
    fun openAppUpdate(activity: Activity) = openGooglePlay(activity)
}
