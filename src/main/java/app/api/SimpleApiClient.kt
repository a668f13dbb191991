/*
 * Holds one x_2 instance that init sets and createService reads, so init must run before any
 * service is created. getClient passes customInterceptor, versionInterceptor, headerInterceptor
 * and an AuthInterceptor to a in that order, passes an AuthAuthenticator to b, and adds a logging
 * object only when enableLogging is set. addHeaders adds fixed language, version, platform,
 * time-zone and JSON Content-Type and Accept headers, plus x-pym-referral when observeTracking
 * yields a non-empty value.
 */
package app.api

import android.content.Context
import api.UserPreferences
import app.core.PhoneAuthRepository
import app.di.AppDependencies
import app.network.AppVersionHeaderInterceptor
import app.network.AppVersionInterceptor
import app.network.AuthAuthenticator
import app.network.AuthInterceptor
import app.user.UserManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import hb.b0_2
import hb.c
import hb.e0_2
import hb.i0_2
import ic.h_2
import ic.x_2
import jc.g
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object SimpleApiClient {

    /**
     * Reading it before init throws UninitializedPropertyAccessException, and each init replaces
     * it.
     */
    private lateinit var mRetrofit: x_2

    private fun getClient(
        context: Context,
        enableLogging: Boolean,
        phoneAuthRepository: PhoneAuthRepository,
        userRepository: UserManager,
        settingsRepository: UserPreferences
    ): e0_2 {
        val customInterceptor = b0_2 { chain -> addHeaders(settingsRepository, chain) }
        val headerInterceptor = AppVersionHeaderInterceptor(context, AppDependencies.provideAppVersionManager(context))
        val versionInterceptor = AppVersionInterceptor(context,AppDependencies.provideAppVersionManager(context))

        // The two durations are 15000 and 20000 milliseconds, and c receives the cache directory
        // with a size of 200 * 1024 * 1024 = 209,715,200 bytes.
        val builder = e0_2.a_2()
            .e(15000, TimeUnit.MILLISECONDS)
            .M(20000, TimeUnit.MILLISECONDS)
            .d(c(context.cacheDir, 200L * 1024L * 1024L))
            .a(customInterceptor)
            .a(versionInterceptor)
            .a(headerInterceptor)
            .a(AuthInterceptor(phoneAuthRepository))
            .b(AuthAuthenticator(context, phoneAuthRepository, userRepository))

        // The logging object is passed to a after the other four, so it comes last in the order.
        if (enableLogging) {
            val loggingInterceptor = yb.a_2()
            loggingInterceptor.d(yb.a_2.b_2.BODY)
            builder.a(loggingInterceptor)
        }

        return builder.c()
    }

    private fun addHeaders(settingsRepository: UserPreferences, chain: b0_2.a_2) : i0_2 {
        val timeZone = TimeZone.getTimeZone("GMT")
        val calendar = Calendar.getInstance(timeZone, Locale.getDefault())
        val date = calendar.time

        // The formatter renders the instant in the device's default zone, so a device one hour
        // behind UTC sends -0100.
        val outputTimeZone = SimpleDateFormat("ZZZZ", Locale.getDefault())?.format(date)

        val original = chain.a()
        val request = original.j()
            .a("Accept-Language", Locale.getDefault().language)
            .a("x-pym-version", "3.0.18")
            .a("x-pym-platform", "android")
            .a("x-pym-timezone", outputTimeZone!!)
            .a("Content-Type", "application/json")
            .a("Accept", "application/json")

        // A null or empty value leaves x-pym-referral off.
        val routine: String? = settingsRepository.observeTracking().e()
        if (!routine.isNullOrEmpty()) request.a("x-pym-referral", routine!!)

        val dynamicRequest = request.b()

        return chain.b(dynamicRequest)
    }

    private fun getGsonConverterFactory(): h_2.a_2 {
        // IDENTITY keeps JSON keys equal to field names.
        val gson = GsonBuilder().c().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).b()
        return kc.a_2.g(gson)
    }

    @JvmStatic
    fun init(
        context: Context,
        apiUrl: String,
        enableLogging: Boolean,
        firebaseDataSource: PhoneAuthRepository,
        userManager: UserManager,
        settingsRepository: UserPreferences
    ) {
        // apiUrl goes to d, and createService later calls b on the result.
        mRetrofit = x_2.b_2()
            .g(getClient(context, enableLogging, firebaseDataSource, userManager, settingsRepository))
            .b(getGsonConverterFactory())
            .a(g.d())
            .d(apiUrl)
            .e()
    }

    fun <T> createService(service: Class<T>): T {
        return mRetrofit.b(service)
    }

}
