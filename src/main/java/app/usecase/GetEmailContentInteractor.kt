/*
 * Builds the content of a support mail when the Single is subscribed. It reads the app's package
 * version, the secure Android id, and the build's maker, model, release and SDK level.
 */
package app.usecase

import android.content.Context
import android.os.Build
import android.provider.Settings
import app.print.BuildInformation
import app.print.EmailContent
import io.reactivex.rxjava3.core.Single

/**
 * Collects what a support mail tells about this device and app.
 */
class GetEmailContentInteractor(private val context: Context) {

    /**
     * fromCallable delays every read until subscription, and any exception thrown inside becomes
     * the Single's error.
     */
    fun execute(): Single<EmailContent> = Single.fromCallable {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        // userId and socialToken are always left null here.
        EmailContent(
            userId = null,
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            buildInformation = BuildInformation(
                manufacturerAndModel = "${Build.MANUFACTURER} ${Build.MODEL}",
                androidReleaseAndSdk = "${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
                versionName = versionName,
            ),
            socialToken = null,
        )
    }
}
