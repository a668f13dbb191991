package nl.zalrenor.pym

import android.content.Context
import api.UserPreferences
import app.api.ApiClient
import app.di.AppDependencies
import app.usecase.OrderVelleZoUseCase
import app.usecase.GetPublicFeedPicturesUseCase
import app.usecase.GetProfileUseCase
import app.usecase.GetAlbumPicturesUseCase
import app.usecase.GetAlbumPreviewUseCase
import app.usecase.GetWeAlbumParticipantsUseCase
import app.usecase.LoadUsernameInteractor
import app.usecase.PictureDateRangeUseCase
import app.usecase.SetPictureDescriptionInteractor
import app.usecase.DeletePictureLocationUseCase
import app.usecase.UpdateUsernameUseCase
import network.NewsApi
import nl.zalrenor.pym.data.repository.news.NewsRepository
import nl.zalrenor.pym.presentation.animation.AnimationView
import schedulers.SchedulerProvider

/**
 * What the screens of the other version are built from, under the names they ask for: each member
 * hands out what the live app's AppDependencies provides for the same job. Their first
 * constructor argument, named "albumRepository" by them, is the scheduler provider.
 */
object AppComponent {

    val instance: AppComponent get() = this

    val albumRepository: SchedulerProvider get() = AppDependencies.provideSchedulerProvider()

    fun albumRepository(): SchedulerProvider = AppDependencies.provideSchedulerProvider()

    fun provideAlbumRepository(): SchedulerProvider = AppDependencies.provideSchedulerProvider()

    fun getNewsRepository(context: Context): NewsRepository = provideNewsService(context)

    fun provideNewsService(context: Context): NewsRepository = NewsRepository(ApiClient.createService(NewsApi::class.java))

    fun providePublicFeedRepository(): GetPublicFeedPicturesUseCase = AppDependencies.provideGetPublicFeedPicturesInteractor()

    /** The animation screen routes itself: it is the one that opens the next screen. */
    fun provideAnimationRouter(activity: AnimationView): AnimationView = activity

    fun albumNavigation(context: Context): LoadUsernameInteractor = AppDependencies.provideLoadUsernameInteractor(context)

    fun activityNavigator(context: Context): UpdateUsernameUseCase = AppDependencies.provideSaveUsernameInteractor(context)

    val albumSettings: UserPreferences get() = AppDependencies.provideSettingsRepository(AndroidApplication.instance)

    /** The live app's provider of the album use cases. */
    val albumUseCases: AppDependencies get() = AppDependencies

    val albumAdapterFactory: GetAlbumPreviewUseCase get() = AppDependencies.provideGetWeAlbumPreviewImageInteractor()

    val albumTracker: GetWeAlbumParticipantsUseCase get() = AppDependencies.provideGetWeAlbumParticipantsInteractor()

    fun provideLocationService(context: Context): DeletePictureLocationUseCase = AppDependencies.provideDeletePictureLocationInteractor(context)

    fun providePictureService(context: Context): SetPictureDescriptionInteractor = AppDependencies.provideSetPictureDescriptionInteractor(context)

    fun albumPriceProvider(context: Context): OrderVelleZoUseCase = AppDependencies.provideVelleZoInteractor(context)

    fun albumOrderBuilder(context: Context): GetProfileUseCase = AppDependencies.provideGetStoredNameAndEmailInteractor(context)

    fun provideAlbumService(context: Context): PictureDateRangeUseCase = AppDependencies.provideGetMePicturesDuringAYearInteractor(context)

    fun provideImageRepository(): SchedulerProvider = AppDependencies.provideSchedulerProvider()

    fun provideOrderRepository(): GetAlbumPicturesUseCase = AppDependencies.provideGetWeAlbumImagesInteractor()

    fun provideInteractor(context: Context): UserPreferences = AppDependencies.provideSettingsRepository(context)
}
