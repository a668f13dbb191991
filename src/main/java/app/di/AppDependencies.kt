/*
 * Builds objects by hand on each request. Most private helpers create a new repository and a new
 * ApiClient service on every call, and the provide functions assemble use cases from them. Apart
 * from the SchedulerProvider object, the shared state is the three lateinit fields set in init.
 * Every provider that reaches them fails with Kotlin's uninitialized-property exception if it runs
 * before init. Most providers narrow their Context to applicationContext; some ignore it.
 */
package app.di

import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import android.content.Context
import api.ConfigProvider
import api.PictureApi
import api.RegistrationService
import api.SettingsApi
import api.TokenStore
import app.api.ApiClient
import app.core.AlarmScheduler
import app.core.AuthRepositoryImpl
import app.core.LocalConfigRepository
import app.core.PhoneAuthRepository
import app.core.PictureRepositoryImpl
import app.core.PicturesRepository
import app.core.RemoteConfigRepository
import app.core.UserRepository
import app.core.WeAlbumRepository
import app.core.PictureDownloader
import app.core.PictureUploader
import app.core.StartupStateResolver
import app.data.LocalStorage
import app.settings.UserManager
import app.core.FilterProvider
import app.startup.FetchAccountUseCase
import app.startup.LogoutUseCase
import app.startup.SignInWithIdTokenUseCase
import app.usecase.SyncPicturesUseCase
import app.usecase.AddDeviceToAlbumInteractor
import app.usecase.GetAvailableProductsUseCase
import app.usecase.AddPicturesToAlbumInteractor
import app.usecase.GetDefaultPrivacyInteractor
import app.usecase.GetFirstTimeInteractor
import app.usecase.ImageFilterUseCase
import app.usecase.LeaveWeAlbumInteractor
import app.usecase.LoadPictureInteractor
import app.usecase.LoadUsernameInteractor
import app.usecase.SetPictureDescriptionInteractor
import nl.zalrenor.pym.domain.interactor.account.RegisterPhoneNumberInteractor
import nl.zalrenor.pym.domain.interactor.account.SendOTPInteractor
import app.usecase.OrderVelleZoUseCase
import app.usecase.AlbumParticipantRemoveUseCase
import app.usecase.AlbumPictureRemoveUseCase
import app.usecase.AlbumRemoveUseCase
import app.usecase.AlbumRenameUseCase
import app.usecase.GetPublicFeedPicturesUseCase
import app.usecase.RestorePicturesUseCase
import app.usecase.BootstrapUseCase
import app.usecase.ConfigLoadUseCase
import app.usecase.CreateAlbumUseCase
import app.usecase.ReportPictureUseCase
import app.usecase.GetAlbumPicturesUseCase
import app.usecase.GetAlbumPreviewUseCase
import app.usecase.GetWeAlbumsByPictureUseCase
import app.usecase.GetRemoteAlbumUseCase
import app.usecase.GetWeAlbumParticipantsUseCase
import app.usecase.SetPicturePrivacyUseCase
import app.usecase.RotateExistingImageUseCase
import app.usecase.DownloadPicturesUseCase
import app.usecase.UploadPictureUseCase
import app.usecase.ScheduleMomentUseCase
import app.usecase.SetAlbumPrivacyUseCase
import app.usecase.DeleteAccountUseCase
import app.usecase.DeleteMePictureUseCase
import app.usecase.UpdateUsernameUseCase
import app.usecase.DeletePictureLocationUseCase
import app.usecase.SetUsernameUseCase
import com.google.firebase.auth.FirebaseAuth
import network.AuthenticationService
import network.DownloadService
import network.SocialBackupApi
import network.UserApi
import nl.zalrenor.pym.R
import service.AlbumApi
import service.ConfigApi
import service.WeAlbumApi
import verification.VerificationStorage
import api.ContentApi
import api.ImageApi
import api.StateProvider
import api.UserPreferences
import api.ValueProvider
import app.core.AppVersionRepositoryImpl
import app.core.DevicePermissionRepository
import app.core.PictureFileRepository
import app.core.SettingsRepository
import app.core.SqlitePictureRepository
import app.data.DeviceInfoSource
import app.data.PictureRepository
import app.database.PictureDbHelper
import app.settings.LocalSettings
import app.settings.AppVersionPreferences
import app.core.LocationProvider
import app.usecase.EncryptedStorageCheckUseCase
import app.usecase.GetEmailContentInteractor
import app.usecase.GetLocalPicturesUseCase
import app.usecase.GetProfileUseCase
import app.usecase.UnsetPicYourMomentUseCase
import app.usecase.HasRestorePicturesUseCase
import app.usecase.SaveFirstTimeUseCase
import app.usecase.GetLocationUseCase
import app.usecase.SavePhotoToGalleryUseCase
import app.usecase.PictureDateRangeUseCase
import app.usecase.GetOldestPictureUseCase
import app.usecase.GetSharePictureUseCase
import app.usecase.ResetJoinedStateUseCase
import app.usecase.SetAutoSaveCameraRollUseCase
import app.usecase.SavePictureUseCase
import com.squareup.sqlbrite3.BriteDatabase
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.schedulers.Schedulers
import schedulers.SchedulerProvider

/**
 * Hands the screens, jobs and services the objects they work with. AndroidApplication calls init
 * once at start; the database is one per process, since SqlBrite's live queries only see writes
 * made through the same BriteDatabase, and so is the signed-in account. init also points ApiClient
 * at the backend named by the api_url setting.
 */
object AppDependencies {

    /**
     * The file name handed to the SQLite open helper. Changing it opens a different database file,
     * and rows already stored stay in the old one.
     */
    private const val DATABASE_NAME = "pym.db"
    /**
     * The SharedPreferences file VerificationStorage reads and writes, opened in private mode.
     */
    private const val VERIFICATION_PREFERENCES = "key_verification_preference"

    /**
     * Captured in init, so the helpers without a Context parameter can still reach resources and
     * build repositories.
     */
    private lateinit var appContext: Context
    /**
     * Each PictureRepository built below wraps this same instance, so writes from any provider
     * reach every live query.
     */
    private lateinit var database: BriteDatabase
    /**
     * Shared, so ApiClient, each UserManager and each AuthRepositoryImpl work with one
     * FirebaseAuth and one VerificationStorage.
     */
    private lateinit var phoneAuthRepository: PhoneAuthRepository

    /**
     * The three fields must be set before ApiClient.init, because its arguments read them.
     * userManager() needs appContext, database (through providePictureDataRepository) and
     * phoneAuthRepository. A second call replaces all three, so objects built earlier keep the old
     * database.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        // PictureDbHelper is the open callback, so it receives the helper's create and upgrade
        // calls for this file.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(appContext).name(DATABASE_NAME).callback(PictureDbHelper()).build()
        )
        // Live query results are emitted on the io scheduler, so subscribers must move to their
        // own thread to touch views.
        database = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.io())
        phoneAuthRepository = PhoneAuthRepository(
            FirebaseAuth.getInstance(),
            VerificationStorage(appContext.getSharedPreferences(VERIFICATION_PREFERENCES, Context.MODE_PRIVATE))
        )
        // The same api_url string is later passed to AuthRepositoryImpl, so both talk to one
        // backend.
        ApiClient.init(
            appContext, appContext.getString(R.string.api_url), "", false,
            phoneAuthRepository, userManager(), provideSettingsRepository(appContext)
        )
    }

    /**
     * A new UserManager on each call, over a new LocalSettings, but sharing the database and
     * phoneAuthRepository.
     */
    private fun userManager() =
        UserManager(appContext, LocalSettings(appContext), providePictureDataRepository(), phoneAuthRepository)

    /**
     * A new AuthRepositoryImpl on each call, with its own UserManager and a new
     * AuthenticationService.
     */
    private fun registrationService(): RegistrationService = AuthRepositoryImpl(
        appContext.getString(R.string.api_url), phoneAuthRepository, ApiClient.createService(AuthenticationService::class.java),
        LocalStorage(appContext), DeviceInfoSource(appContext), LocalSettings(appContext), userManager()
    )

    /**
     * Each resolver gets its own settings repository and registration service.
     */
    private fun startupStateResolver() = StartupStateResolver(provideSettingsRepository(appContext), registrationService())

    /**
     * A new remote config repository over a new ConfigApi service on each call.
     */
    private fun remoteConfig(): ConfigProvider = RemoteConfigRepository(ApiClient.createService(ConfigApi::class.java))

    /**
     * network.PictureApi is written in full because api.PictureApi is imported under the same
     * simple name.
     */
    private fun backendPictures(): PictureApi = PictureRepositoryImpl(ApiClient.createService(network.PictureApi::class.java))

    /** New per caller: the repository keeps the paging cursor of the album list. */
    private fun albums(): SettingsApi =
        WeAlbumRepository(ApiClient.createService(AlbumApi::class.java), ApiClient.createService(WeAlbumApi::class.java))

    /**
     * The account repository, exposed only as TokenStore.
     */
    private fun user(): TokenStore = UserRepository(ApiClient.createService(UserApi::class.java))

    /**
     * Each uploader pairs a new SQLite picture store, a new file repository and a new backend
     * repository.
     */
    private fun pictureUploader() =
        PictureUploader(provideLocalPictureDataRepository(), providePictureRepository(appContext), backendPictures())

    /**
     * The scheduler provider, under the name the callers use.
     */
    fun provideLogger(): SchedulerProvider = SchedulerProvider

    /**
     * Returns the same object as provideLogger.
     */
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProvider

    fun provideGetEmailContentInteractor(context: Context) = GetEmailContentInteractor(context.applicationContext)

    /**
     * A new SettingsRepository over a new LocalSettings on each call.
     */
    fun provideSettingsRepository(context: Context): UserPreferences = SettingsRepository(LocalSettings(context.applicationContext))

    fun provideAppVersionManager(context: Context) = AppVersionPreferences(context.applicationContext)

    private fun provideVersionRepository(context: Context): ValueProvider = AppVersionRepositoryImpl(provideAppVersionManager(context))

    /**
     * Combines a permission repository with device info, both built over the application context.
     */
    private fun provideDevicePermissionRepository(context: Context): StateProvider =
        DevicePermissionRepository(context.applicationContext, DeviceInfoSource(context.applicationContext))

    /**
     * The SQLite-backed picture store over the shared database. Callers that only need ContentApi
     * get it through providePictureDataRepository.
     */
    private fun provideLocalPictureDataRepository(): SqlitePictureRepository = SqlitePictureRepository(PictureRepository(database))

    private fun providePictureDataRepository(): ContentApi = provideLocalPictureDataRepository()

    /**
     * Each file repository also wraps the shared database, besides the application context.
     */
    fun providePictureRepository(context: Context): ImageApi = PictureFileRepository(context.applicationContext, PictureRepository(database))

    fun provideIsAlbumJoinedInteractor(context: Context) = ResetJoinedStateUseCase(provideSettingsRepository(context))

    fun provideUnsetIsPicYourMomentInteractor(context: Context) = UnsetPicYourMomentUseCase(provideSettingsRepository(context))

    fun provideGetStoredNameAndEmailInteractor(context: Context) = GetProfileUseCase(provideSettingsRepository(context))

    fun provideSaveFirstInteractor(context: Context) = SaveFirstTimeUseCase(provideSettingsRepository(context))

    fun provideSetAutoSaveCameraRollInteractor(context: Context) = SetAutoSaveCameraRollUseCase(provideSettingsRepository(context))

    /**
     * Ignores its context; the use case only needs the picture store.
     */
    fun provideRestorePicturesAvailableInteractor(context: Context) = HasRestorePicturesUseCase(providePictureDataRepository())

    fun provideShowPicturesPermissionInteractor(context: Context) =
        EncryptedStorageCheckUseCase(provideDevicePermissionRepository(context), providePictureDataRepository())

    /**
     * Ignores its context. AlbumPresenterImpl receives this use case.
     */
    fun provideGetMePicturesDuringAYearInteractor(context: Context) = PictureDateRangeUseCase(providePictureDataRepository())

    fun provideGetOldestPictureInteractor(context: Context) = GetOldestPictureUseCase(providePictureDataRepository())

    /**
     * Internal, so only this module can call it. It hands over the concrete
     * SqlitePictureRepository rather than ContentApi.
     */
    internal fun provideGetAllMePicturesInteractor(context: Context) = GetLocalPicturesUseCase(provideLocalPictureDataRepository())

    /**
     * Gets both the file repository and the SQLite store, each built fresh.
     */
    fun provideSavePictureInteractor(context: Context) =
        SavePictureUseCase(providePictureRepository(context), provideLocalPictureDataRepository())

    fun provideGetSharePictureInteractor(context: Context) = GetSharePictureUseCase(providePictureRepository(context))

    fun provideSavePhotoToGalleryInteractor(context: Context) = SavePhotoToGalleryUseCase(providePictureRepository(context))

    fun provideLocationInteractor(context: Context) = GetLocationUseCase(LocationProvider(context.applicationContext))

    fun provideCloudRepository(context: Context) = registrationService()

    /**
     * Bootstrap gets the version repository, remote and local config, app version preferences and
     * a startup resolver, each new.
     */
    fun provideBootstrapInteractor(context: Context) = BootstrapUseCase(
        provideVersionRepository(context), remoteConfig(), LocalConfigRepository(context.applicationContext),
        provideAppVersionManager(context), startupStateResolver()
    )

    /**
     * The use case AlbumPresenterImpl.requestOrder calls. It is built from a remote and a local
     * config source.
     */
    fun provideGetGlobalConfigInteractor(context: Context) = ConfigLoadUseCase(remoteConfig(), LocalConfigRepository(context.applicationContext))

    /**
     * Pairs a new uploader with a new registration service.
     */
    fun provideSyncPicturesInteractor(context: Context) = SyncPicturesUseCase(pictureUploader(), registrationService())

    /**
     * The downloader and the use case each get their own ContentApi instance, both over the shared
     * database.
     */
    fun provideDownloadPicturesInteractor(context: Context) = DownloadPicturesUseCase(
        PictureDownloader(ApiClient.createService(DownloadService::class.java), providePictureRepository(context), providePictureDataRepository()),
        providePictureDataRepository()
    )

    /**
     * Combines settings, the local picture store and a backup service repository.
     */
    fun provideRestorePicturesInteractor(context: Context) = RestorePicturesUseCase(
        provideSettingsRepository(context), providePictureDataRepository(), PicturesRepository(ApiClient.createService(SocialBackupApi::class.java))
    )

    /**
     * Combines an alarm scheduler with settings.
     */
    fun provideScheduleInteractor(context: Context) = ScheduleMomentUseCase(AlarmScheduler(context.applicationContext), provideSettingsRepository(context))

    /**
     * Receives two separate PictureFileRepository instances, in second and fifth place, both over
     * the shared database.
     */
    fun provideUploadPictureInteractor(context: Context) = UploadPictureUseCase(
        provideLocalPictureDataRepository(), providePictureRepository(context), provideSettingsRepository(context),
        pictureUploader(), providePictureRepository(context)
    )

    /**
     * Rotation gets its own file repository and uploader.
     */
    fun provideRotateExistingImageInteractor(context: Context) = RotateExistingImageUseCase(providePictureRepository(context), pictureUploader())

    /**
     * Internal. Combines the account repository, a registration service and a file repository.
     */
    internal fun provideDeleteAccountInteractor(context: Context) = DeleteAccountUseCase(user(), registrationService(), providePictureRepository(context))

    /**
     * Takes no Context because user() needs none.
     */
    fun provideSetUsernameInteractor() = SetUsernameUseCase(user())

    fun provideSaveUsernameInteractor(context: Context) = UpdateUsernameUseCase(provideSettingsRepository(context), user())

    /**
     * Backend pictures plus the local store, seen as ContentApi.
     */
    fun provideSetPicturePrivacyInteractor(context: Context) = SetPicturePrivacyUseCase(backendPictures(), providePictureDataRepository())

    /**
     * Internal. Unlike the privacy provider above, it passes the concrete SqlitePictureRepository.
     */
    internal fun provideDeleteMePictureInteractor(context: Context) = DeleteMePictureUseCase(backendPictures(), provideLocalPictureDataRepository())

    fun provideDeletePictureLocationInteractor(context: Context) = DeletePictureLocationUseCase(backendPictures(), provideLocalPictureDataRepository())

    /**
     * Public feed use cases need only the backend picture repository.
     */
    fun provideGetPublicFeedPicturesInteractor() = GetPublicFeedPicturesUseCase(backendPictures())

    fun provideReportPublicPictureInteractor() = ReportPictureUseCase(backendPictures())

    /**
     * Each album provider calls albums() afresh, so every use case gets its own WeAlbumRepository
     * and paging cursor.
     */
    fun provideGetWeAlbumsInteractor() = GetRemoteAlbumUseCase(albums())

    fun provideGetWeAlbumPreviewImageInteractor() = GetAlbumPreviewUseCase(albums())

    fun provideGetWeAlbumParticipantsInteractor() = GetWeAlbumParticipantsUseCase(albums())

    fun provideGetWeAlbumImagesInteractor() = GetAlbumPicturesUseCase(albums())

    fun provideCreateWeAlbumInteractor() = CreateAlbumUseCase(albums())

    fun provideGetWeAlbumsByPictureInteractor() = GetWeAlbumsByPictureUseCase(albums())

    fun provideRemoveWeAlbumPictureInteractor() = AlbumPictureRemoveUseCase(albums())

    fun provideRemoveParticipantInteractor() = AlbumParticipantRemoveUseCase(albums())

    fun provideToggleUploadPictureInteractor() = SetAlbumPrivacyUseCase(albums())

    fun provideRenameAlbumInteractor() = AlbumRenameUseCase(albums())

    /**
     * Deleting an album also consults the device permission repository.
     */
    fun provideRemoveAlbumInteractor(context: Context) = AlbumRemoveUseCase(albums(), provideDevicePermissionRepository(context))

    /**
     * The order use case combines its own album repository with settings.
     */
    fun provideVelleZoInteractor(context: Context) = OrderVelleZoUseCase(albums(), provideSettingsRepository(context))

    /**
     * Each account gateway below builds its own registration service.
     */
    fun provideAuthGateway(context: Context) = LogoutUseCase(registrationService())

    fun provideUserGateway(context: Context) = FetchAccountUseCase(registrationService())

    /**
     * Sign-in also gets a startup resolver, which holds a second registration service of its own.
     */
    fun providePhoneAccountGateway(context: Context) = SignInWithIdTokenUseCase(registrationService(), startupStateResolver())

    fun provideRegisterPhoneNumberInteractor(context: Context) = RegisterPhoneNumberInteractor(registrationService(), startupStateResolver())

    fun provideSendOtpInteractor(context: Context) = SendOTPInteractor(registrationService(), startupStateResolver())

    /**
     * The use case AlbumJoinPresenter runs when joining a referral album.
     */
    fun provideAddDeviceToAlbumInteractor(context: Context) = AddDeviceToAlbumInteractor(albums())

    fun provideLeaveWeAlbumInteractor() = LeaveWeAlbumInteractor(albums())

    /**
     * Adds pictures using an album repository and the SQLite picture store.
     */
    fun provideAddPicturesToAlbumInteractor() = AddPicturesToAlbumInteractor(albums(), provideLocalPictureDataRepository())

    fun provideSetPictureDescriptionInteractor(context: Context) = SetPictureDescriptionInteractor(backendPictures(), providePictureDataRepository())

    fun provideLoadUsernameInteractor(context: Context) = LoadUsernameInteractor(provideSettingsRepository(context))

    /**
     * Filters come from a FilterProvider over the application context.
     */
    fun provideGetImageFiltersInteractor(context: Context) = ImageFilterUseCase(FilterProvider(context.applicationContext))

    fun provideLoadPictureInteractor(context: Context) = LoadPictureInteractor(providePictureRepository(context))

    fun provideGetDefaultPrivacyInteractor(context: Context) = GetDefaultPrivacyInteractor(provideSettingsRepository(context))

    fun provideGetFirstTimeInteractor(context: Context) = GetFirstTimeInteractor(provideSettingsRepository(context))

    /**
     * Ignores its context; the use case takes no dependencies.
     */
    fun provideGetAvailableProductsInteractor(context: Context) = GetAvailableProductsUseCase()
}
