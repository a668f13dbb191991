/*
 * Hands the screens in this package their presenters' collaborators. Apart from the news
 * repository and the animation router, every member forwards to the AppDependencies provider of
 * the same job, so whether it gets a new object or a shared one is AppDependencies' choice. The
 * property forms are getters that call through again on each read. The context-less
 * settingsRepository reaches the application through AndroidApplication.instance, so it works only
 * after AndroidApplication.onCreate has run; before that, instance fails on its !!.
 */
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
 * What the screens of the other version are built from: each member hands out what the live
 * app's AppDependencies provides for the same job, under the same name.
 */
object AppComponent {

    /**
     * The object itself, for callers written against an instance accessor.
     */
    val instance: AppComponent get() = this

    /**
     * Schedulers for the presenters' Rx chains, as used by applySchedulers.
     */
    fun provideSchedulerProvider(): SchedulerProvider = AppDependencies.provideSchedulerProvider()

    /**
     * Builds a new NewsRepository on a fresh NewsApi service from ApiClient on each call, instead
     * of going through AppDependencies.
     */
    fun provideNewsRepository(context: Context): NewsRepository = NewsRepository(ApiClient.createService(NewsApi::class.java))

    /**
     * Takes no context, just like its AppDependencies counterpart.
     */
    fun provideGetPublicFeedPicturesInteractor(): GetPublicFeedPicturesUseCase = AppDependencies.provideGetPublicFeedPicturesInteractor()

    /** The animation screen routes itself: it is the one that opens the next screen. */
    fun provideAnimationRouter(activity: AnimationView): AnimationView = activity

    /**
     * Loading and saving the username come from two separate providers; FeedWePresenterImpl takes
     * both.
     */
    fun provideLoadUsernameInteractor(context: Context): LoadUsernameInteractor = AppDependencies.provideLoadUsernameInteractor(context)

    fun provideSaveUsernameInteractor(context: Context): UpdateUsernameUseCase = AppDependencies.provideSaveUsernameInteractor(context)

    val settingsRepository: UserPreferences get() = AppDependencies.provideSettingsRepository(AndroidApplication.instance)

    /** The live app's provider of the album use cases. */
    val useCases: AppDependencies get() = AppDependencies

    /**
     * Getter: each read calls AppDependencies again.
     */
    val getWeAlbumPreviewImageInteractor: GetAlbumPreviewUseCase get() = AppDependencies.provideGetWeAlbumPreviewImageInteractor()

    val getWeAlbumParticipantsInteractor: GetWeAlbumParticipantsUseCase get() = AppDependencies.provideGetWeAlbumParticipantsInteractor()

    /**
     * Each context-taking member passes the caller's context straight through.
     */
    fun provideDeletePictureLocationInteractor(context: Context): DeletePictureLocationUseCase = AppDependencies.provideDeletePictureLocationInteractor(context)

    fun provideSetPictureDescriptionInteractor(context: Context): SetPictureDescriptionInteractor = AppDependencies.provideSetPictureDescriptionInteractor(context)

    fun provideVelleZoInteractor(context: Context): OrderVelleZoUseCase = AppDependencies.provideVelleZoInteractor(context)

    fun provideGetStoredNameAndEmailInteractor(context: Context): GetProfileUseCase = AppDependencies.provideGetStoredNameAndEmailInteractor(context)

    fun provideGetMePicturesDuringAYearInteractor(context: Context): PictureDateRangeUseCase = AppDependencies.provideGetMePicturesDuringAYearInteractor(context)

    fun provideGetWeAlbumImagesInteractor(): GetAlbumPicturesUseCase = AppDependencies.provideGetWeAlbumImagesInteractor()

    /**
     * Same as settingsRepository, but with the caller's context instead of the application's.
     */
    fun provideSettingsRepository(context: Context): UserPreferences = AppDependencies.provideSettingsRepository(context)
}
