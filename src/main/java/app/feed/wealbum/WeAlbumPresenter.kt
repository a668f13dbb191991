/*
 * Presents a paged list of shared albums. Each page is fetched through GetRemoteAlbumUseCase,
 * wrapped as FeedWeAlbum, and the growing list is published through a LiveData the view observes.
 * attachView starts the first refresh, and loadMore appends later pages. The other use cases, for
 * the username check, album creation and username saving, run on schedulerProvider and report to
 * the view. Every subscription goes into disposables() so the base presenter can release it. Once
 * a page loads, a shared album id stored in UserPreferences opens that album a single time.
 */
package app.feed.wealbum

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.UserPreferences
import app.usecase.CreateAlbumUseCase
import app.usecase.GetRemoteAlbumUseCase
import app.usecase.LoadUsernameInteractor
import app.usecase.UpdateUsernameUseCase
import rx.scheduleCompletable
import rx.scheduleMaybe
import rx.scheduleSingle
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import nl.zalrenor.pym.presentation.base.BasePresenter
import presentation.base.BaseListView
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import schedulers.SchedulerProvider

class WeAlbumPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val loadUsernameInteractor: LoadUsernameInteractor,
    private val saveUsernameInteractor: UpdateUsernameUseCase,
    private val createWeAlbumInteractor: CreateAlbumUseCase,
    private val getAllWeAlbumsInteractor: GetRemoteAlbumUseCase,
    private val localSettingsRepository: UserPreferences
) : BasePresenter<FeedAlbumView>(), WeAlbumFeedContract {

    /**
     * Holds null after a failed fetch, so observers must treat null as the error state rather than
     * as an empty list.
     */
    private val albums = MutableLiveData<List<FeedWeAlbum>>()
    /**
     * Cleared in both onError and onSuccess. A refresh or loadMore that arrives while a fetch is
     * pending is dropped, not queued.
     */
    private var loading = false

    override fun getStateLiveData(): LiveData<List<FeedWeAlbum>> = albums

    /** First page again, from scratch. */
    override fun refresh() {
        fetchAlbums(refresh = true)
    }

    private fun fetchAlbums(refresh: Boolean) {
        if (loading) return

        loading = true

        getAllWeAlbumsInteractor.execute(GetRemoteAlbumUseCase.RequestValues(refresh))
            .scheduleSingle(schedulerProvider)
            .subscribeBy(
                onError = {
                    albums.value = null
                    loading = false
                },
                onSuccess = { weAlbums ->
                    // A refresh starts a new list, otherwise the albums are appended
                    val mutableList = if (refresh) mutableListOf() else (albums.value?.toMutableList() ?: mutableListOf())
                    weAlbums.forEach { mutableList.add(FeedWeAlbum(it)) }

                    // An album id kept in the settings is opened once and then cleared
                    val albumUuid =
                        localSettingsRepository.observeSharedAlbumId().blockingGet()?.ifBlank { null }
                    if (albumUuid != null) {
                        // The id is cleared whether or not this page holds a matching album, so it
                        // is used for one load only.
                        localSettingsRepository.saveSharedAlbumId("").blockingAwait()
                        val album =
                            mutableList.find { feedAlbum -> albumUuid.equals(feedAlbum.weAlbum.uuid, true) }
                        // The details open before albums.value is updated with this page.
                        album?.apply { view?.showAlbumDetails(this) }
                    }

                    albums.value = mutableList
                    loading = false
                }
            )
            .addTo(disposables())
    }

    private fun onCreateAlbumError(it: Throwable) {
        view?.showCreateAlbumError()
    }

    /**
     * Goes back to the first page. This reload is skipped if another fetch is still in flight.
     */
    private fun reloadAlbumsAfterCreate() {
        refresh()
    }

    /** Asks for a username when none is stored. */
    override fun checkUsername() {
        // Both an empty Maybe (onComplete) and an empty username (onSuccess) lead to the username
        // dialog.
        loadUsernameInteractor.execute(LoadUsernameInteractor.Params())
            .scheduleMaybe(schedulerProvider)
            .subscribeBy(
                onError = { onLoadUsernameError(it) },
                onComplete = { onUsernameLoadDone() },
                onSuccess = { onUsernameLoaded(it) }
            ).addTo(disposables())
    }

    override fun onCreateAlbumClicked() {
        view?.showCreateAlbumDialog()
    }

    /** Creates an album with this name. */
    override fun createAlbum(albumName: String) {
        createWeAlbumInteractor.execute(CreateAlbumUseCase.Params(albumName))
            .scheduleCompletable(schedulerProvider)
            .subscribeBy(
                onError = { onCreateAlbumError(it) },
                onComplete = { reloadAlbumsAfterCreate() }
            ).addTo(disposables())
    }

    override fun onAlbumLeft(albumName: String) {
        view?.showAlbumLeft(albumName)
    }

    override fun onUsernameSaved() {
        view?.showUsernameSaved()
    }

    /**
     * Failures are only logged. Success does not call onUsernameSaved here.
     */
    override fun saveUsername(username: String) {
        saveUsernameInteractor.execute(UpdateUsernameUseCase.Params(username))
            .scheduleCompletable(schedulerProvider)
            .subscribeBy(onError = { logError(it) })
            .addTo(disposables())
    }

    override fun showAlbum(feedWeAlbum: FeedWeAlbum) {
        view?.showAlbumDetails(feedWeAlbum)
    }

    override fun loadMore() {
        fetchAlbums(refresh = false)
    }

    private fun logError(it: Throwable) {
        Logger.e(it)
    }

    private fun onLoadUsernameError(it: Throwable) {
        view?.showError()
    }

    private fun onUsernameLoadDone() {
        view?.showUsernameDialog()
    }

    private fun onUsernameLoaded(username: String) {
        if (username.isEmpty()) {
            view?.showUsernameDialog()
        }
    }

    /** The first page loads when the view attaches. */
    override fun attachView(mvpView: BaseListView) {
        // Calls super first so the view is attached before the refresh results arrive.
        super.attachView(mvpView)
        refresh()
    }


    override fun onAlbumDeleted(albumName: String) {
        view?.showAlbumDeleted(albumName)
    }
}
