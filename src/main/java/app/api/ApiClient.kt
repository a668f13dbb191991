/*
 * Builds one shared Retrofit in init. Its HTTP client stacks a header-adding interceptor, two
 * app-version interceptors, an AuthInterceptor and optional body logging, with an
 * AuthAuthenticator, a 15 s connect timeout, a 20 s read timeout and a 200 MiB disk cache.
 * createService hands out interfaces bound to that Retrofit, so init must run first, while
 * createPymService stands apart. Each request gains language, version, platform and time-zone
 * headers, plus a referral header when the stored referral signature is non-empty.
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
import app.settings.UserManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * ApiClient provides a single section to perform API-requests.
 */
object ApiClient {

    /**
     * Set only by init, so reading it first, as createService does, throws
     * UninitializedPropertyAccessException. A second init replaces it, and services made earlier
     * stay bound to the old instance.
     */
    private lateinit var mRetrofit: Retrofit

    private fun getClient(
        context: Context,
        apiKey: String,
        enableLogging: Boolean,
        phoneAuthRepository: PhoneAuthRepository,
        userManager: UserManager,
        settingsRepository: UserPreferences
    ): OkHttpClient {
        val customInterceptor = Interceptor { chain -> addHeaders(settingsRepository, chain) }
        val headerInterceptor = AppVersionHeaderInterceptor(context, AppDependencies.provideAppVersionManager(context))
        val versionInterceptor = AppVersionInterceptor(context,AppDependencies.provideAppVersionManager(context))

        // Application interceptors run in the order added, so the headers from addHeaders are
        // already on the request when the version, auth and logging interceptors see it. OkHttp
        // consults the authenticator when a response is 401. The cache size is 200 * 1024 * 1024 =
        // 209,715,200 bytes.
        val builder = OkHttpClient.Builder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .cache(Cache(context.cacheDir, 200L * 1024L * 1024L))
            .addInterceptor(customInterceptor)
            .addInterceptor(versionInterceptor)
            .addInterceptor(headerInterceptor)
            .addInterceptor(AuthInterceptor(phoneAuthRepository))
            .authenticator(AuthAuthenticator(context, phoneAuthRepository, userManager))

        // Added last, so at BODY level it logs each request with every header set above, along
        // with full request and response bodies.
        if (enableLogging) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder
                .addInterceptor(loggingInterceptor)
        }

        return builder.build()
    }

    /**
     * Runs on the thread executing each call. header replaces any existing value of the same name,
     * so these fixed values override ones already on the request.
     */
    private fun addHeaders(settingsRepository: UserPreferences, chain: Interceptor.Chain) : Response {
        val timeZone = TimeZone.getTimeZone("GMT")
        val calendar = Calendar.getInstance(timeZone, Locale.getDefault())
        val date = calendar.time

        // SimpleDateFormat formats the instant in the device's default zone, not in the GMT
        // calendar's zone, and ZZZZ gives an RFC 822 offset, so a device two hours ahead of UTC
        // sends +0200.
        val outputTimeZone = SimpleDateFormat("ZZZZ", Locale.getDefault())?.format(date)

        val original = chain.request()
        val request = original.newBuilder()
                .header("Accept-Language", Locale.getDefault().language)
                .header("x-pym-version", "3.0.18")
                .header("x-pym-platform", "android")
                .header("x-pym-timezone", outputTimeZone!!)

        // Blocks until the preferences source yields a value; a null or empty signature leaves the
        // referral header off.
        val referral: String? = settingsRepository.observeReferralSignature().blockingGet()
        if (!referral.isNullOrEmpty()) request.header("x-pym-referral", referral!!)

        val dynamicRequest = request.build()

        return chain.proceed(dynamicRequest)
    }

    /**
     * Get the GSON converter factory.
     */
    private fun getGsonConverterFactory(): Converter.Factory {
        // Lenient parsing accepts malformed JSON such as unquoted names, and IDENTITY maps JSON
        // keys to field names unchanged.
        val gson = GsonBuilder().setLenient().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
        return GsonConverterFactory.create(gson)
    }

    /**
     * Initialize the Retrofit Api client.
     */
    @JvmStatic
    fun init(
        context: Context,
        apiUrl: String,
        secret: String,
        enableLogging: Boolean,
        firebaseDataSource: PhoneAuthRepository,
        userManager: UserManager,
        settingsRepository: UserPreferences,
    ) {
        mRetrofit = Retrofit.Builder()
            .client(getClient(context, secret, enableLogging, firebaseDataSource, userManager, settingsRepository))
            .addConverterFactory(getGsonConverterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(apiUrl)
            .build()
    }

    /**
     * Create a service to perform API-calls.
     */
    fun <T> createService(service: Class<T>): T {
        return mRetrofit.create(service)
    }

    /**
     * Builds a fresh instance on every call with a fixed base URL and no client from getClient, so
     * none of the headers or auth handling apply. It does not depend on init. It also uses
     * GsonConverterFactory.create() rather than the configured gson.
     */
    fun <T> createPymService(service: Class<T>): T {
        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl("https://api.service.example/v1/")
            .build()

        return retrofit.create(service)
    }

}
