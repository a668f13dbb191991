package app.di

import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import android.content.Context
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
import app.core2.PriorityJobManager
import app.data.DeviceInfoSource
import app.data.PictureRepository
import app.database.PictureDbHelper
import app.settings.LocalSettings
import app.settings2.AppVersionPreferences
import app.core.LocationProvider
import app.usecase.EncryptedStorageCheckUseCase
import app.usecase.GetEmailContentInteractor
import app.usecase.GetLocalPicturesUseCase
import app.usecase.GetProfileUseCase
import app.usecase.GetSettingsUseCase
import app.usecase.HasRestorePicturesUseCase
import app.usecase.LocalSettingsUseCase
import app.usecase.LocationRetryUseCase
import app.usecase.PictureBytesUploadUseCase
import app.usecase.PictureDateRangeUseCase
import app.usecase.PictureFetchUseCase
import app.usecase.PictureFileUseCase2
import app.usecase.ResetJoinedStateUseCase
import app.usecase.UpdateSettingUseCase
import app.usecase.UploadPictureUseCase
import com.squareup.sqlbrite3.BriteDatabase
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.schedulers.Schedulers
import schedulers.SchedulerProvider

/**
 * Hands the screens, jobs and services the objects they work with. AndroidApplication calls init
 * once at start; the database is one per process, since SqlBrite's live queries only see writes
 * made through the same BriteDatabase.
 */
object AppDependencies {

    private const val DATABASE_NAME = "pym.db"

    private lateinit var appContext: Context
    private lateinit var database: BriteDatabase

    fun init(context: Context) {
        appContext = context.applicationContext
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(appContext).name(DATABASE_NAME).callback(PictureDbHelper()).build()
        )
        database = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.io())
    }

    /**
     * The scheduler provider, under the name the callers use.
     */
    fun provideLogger(): SchedulerProvider = SchedulerProvider

    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProvider

    fun provideGetEmailContentInteractor(context: Context) = GetEmailContentInteractor(context.applicationContext)

    fun provideSettingsRepository(context: Context): UserPreferences = SettingsRepository(LocalSettings(context.applicationContext))

    fun provideAppVersionManager(context: Context) = AppVersionPreferences(context.applicationContext)

    private fun provideVersionRepository(context: Context): ValueProvider = AppVersionRepositoryImpl(provideAppVersionManager(context))

    private fun provideDevicePermissionRepository(context: Context): StateProvider =
        DevicePermissionRepository(context.applicationContext, DeviceInfoSource(context.applicationContext))

    private fun provideLocalPictureDataRepository(): SqlitePictureRepository = SqlitePictureRepository(PictureRepository(database))

    private fun providePictureDataRepository(): ContentApi = provideLocalPictureDataRepository()

    fun providePictureRepository(context: Context): ImageApi = PictureFileRepository(context.applicationContext, PictureRepository(database))

    private fun provideJobManager(context: Context) = PriorityJobManager.getInstance().getJobManager(context)

    fun provideIsAlbumJoinedInteractor(context: Context) = ResetJoinedStateUseCase(provideSettingsRepository(context))

    fun provideUnsetIsPicYourMomentInteractor(context: Context) = GetSettingsUseCase(provideSettingsRepository(context))

    fun provideGetStoredNameAndEmailInteractor(context: Context) = GetProfileUseCase(provideSettingsRepository(context))

    fun provideSaveFirstInteractor(context: Context) = LocalSettingsUseCase(provideSettingsRepository(context))

    fun provideSetAutoSaveCameraRollInteractor(context: Context) = UpdateSettingUseCase(provideSettingsRepository(context))

    fun provideRestorePicturesAvailableInteractor(context: Context) = HasRestorePicturesUseCase(providePictureDataRepository())

    fun provideShowPicturesPermissionInteractor(context: Context) =
        EncryptedStorageCheckUseCase(provideDevicePermissionRepository(context), providePictureDataRepository())

    fun provideGetMePicturesDuringAYearInteractor(context: Context) = PictureDateRangeUseCase(providePictureDataRepository())

    fun provideGetOldestPictureInteractor(context: Context) = PictureFetchUseCase(providePictureDataRepository())

    internal fun provideGetAllMePicturesInteractor(context: Context) = GetLocalPicturesUseCase(provideLocalPictureDataRepository())

    fun provideSavePictureInteractor(context: Context) =
        UploadPictureUseCase(providePictureRepository(context), provideLocalPictureDataRepository())

    fun provideGetSharePictureInteractor(context: Context) = PictureFileUseCase2(providePictureRepository(context))

    fun provideSavePhotoToGalleryInteractor(context: Context) = PictureBytesUploadUseCase(providePictureRepository(context))

    fun provideLocationInteractor(context: Context) = LocationRetryUseCase(LocationProvider(context.applicationContext))
}
