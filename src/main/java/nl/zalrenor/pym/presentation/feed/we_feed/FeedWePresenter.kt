/*
 * Presenter contract and adapter for the we feed screen. FeedWePresenterImpl builds one
 * WeAlbumPresenter from its injected interactors and AppDependencies' album interactors, and acts
 * as that presenter's FeedAlbumView. Screen calls flow down to the inner presenter, and its view
 * callbacks flow back up to the FeedWeView through this object. The albums LiveData is the inner
 * presenter's state. Attach, detach and destroy are passed on, so both presenters share one
 * lifecycle.
 */
package nl.zalrenor.pym.presentation.feed.we_feed

import androidx.lifecycle.LiveData
import app.di.AppDependencies
import app.feed.wealbum.FeedAlbumView
import app.feed.wealbum.WeAlbumPresenter
import app.usecase.LoadUsernameInteractor
import app.usecase.UpdateUsernameUseCase
import api.UserPreferences
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.feed.we_feed.model.FeedWeAlbumViewModel
import presentation.base.BaseListView
import schedulers.SchedulerProvider

abstract class FeedWePresenter : BasePresenter<FeedWeView>() {
    abstract val albums: LiveData<List<FeedWeAlbumViewModel>>
    abstract fun createAlbum()
    abstract fun onAlbumCreated(albumName: String)
    abstract fun addUsername(username: String)
    abstract fun refresh()
    abstract fun loadMore()
    abstract fun loadNextPage()
    abstract fun albumClicked(feedWeAlbum: FeedWeAlbumViewModel)
    abstract fun albumLeft(albumName: String)
    abstract fun albumDeleted(albumName: String)
    abstract fun onOrderFinished()
}

/**
 * The we feed's presenter is the live album list presenter (WeAlbumPresenter): this class only
 * turns this screen's calls into that presenter's and that presenter's view calls into this
 * screen's. The albums load when the screen attaches; the username is asked for once, when none
 * is stored.
 */
class FeedWePresenterImpl(
    schedulerProvider: SchedulerProvider,
    loadUsernameInteractor: LoadUsernameInteractor,
    saveUsernameInteractor: UpdateUsernameUseCase,
    settingsRepository: UserPreferences,
    useCases: AppDependencies
) : FeedWePresenter(), FeedAlbumView {

    /**
     * Built once per presenter; its create-album and get-albums interactors come from useCases.
     */
    private val albumList = WeAlbumPresenter(
        schedulerProvider, loadUsernameInteractor, saveUsernameInteractor,
        useCases.provideCreateWeAlbumInteractor(), useCases.provideGetWeAlbumsInteractor(), settingsRepository
    )
    /**
     * Set on the first attach and never cleared, so checkUsername runs at most once per presenter
     * instance, even if a view is attached again.
     */
    private var usernameAsked = false

    /**
     * Reads through to the inner presenter's state LiveData on each access.
     */
    override val albums: LiveData<List<FeedWeAlbumViewModel>> get() = albumList.getStateLiveData()

    override fun attachView(mvpView: BaseListView) {
        super.attachView(mvpView)
        // The inner presenter gets this object, not the screen, as its view, so its callbacks pass
        // through the methods below.
        albumList.attachView(this)
        if (!usernameAsked) {
            usernameAsked = true
            // The username check can call back showUsernameDialog, which reaches the screen
            // through view.
            albumList.checkUsername()
        }
    }

    override fun detachView() {
        // The inner presenter is detached before this one drops its own view, the reverse of the
        // order in attachView.
        albumList.detachView()
        super.detachView()
    }

    override fun onDestroy() {
        // Destroy follows the same inner-first order as detach.
        albumList.onDestroy()
        super.onDestroy()
    }

    override fun createAlbum() = albumList.onCreateAlbumClicked()

    override fun onAlbumCreated(albumName: String) = albumList.createAlbum(albumName)

    override fun addUsername(username: String) = albumList.saveUsername(username)

    override fun refresh() = albumList.refresh()

    override fun loadMore() = albumList.loadMore()

    /**
     * loadMore and loadNextPage both go to the same inner loadMore.
     */
    override fun loadNextPage() = albumList.loadMore()

    override fun albumClicked(feedWeAlbum: FeedWeAlbumViewModel) = albumList.showAlbum(feedWeAlbum)

    override fun albumLeft(albumName: String) = albumList.onAlbumLeft(albumName)

    override fun albumDeleted(albumName: String) = albumList.onAlbumDeleted(albumName)

    /**
     * Not passed to the inner presenter; only the screen hears of a finished order.
     */
    override fun onOrderFinished() {
        view?.showOrderSucceeded()
    }

    // The live presenter's view calls, as this screen shows them.

    override fun showAlbumLeft(albumName: String) {
        view?.onAlbumLeft(albumName)
    }

    override fun showAlbumDeleted(description: String) {
        // The inner presenter's description becomes the screen's albumName argument.
        view?.onAlbumDeleted(description)
    }

    override fun showCreateAlbumError() {
        view?.showCreateAlbumError()
    }

    override fun showUsernameDialog() {
        view?.showUsernameDialog()
    }

    /**
     * A saved username shows nothing on this screen.
     */
    override fun showUsernameSaved() {}

    override fun showAlbumDetails(feedWeAlbum: FeedWeAlbumViewModel) {
        view?.openAlbumDetail(feedWeAlbum)
    }

    /**
     * The inner presenter's reload request runs refresh, which leads back into it.
     */
    override fun reloadAlbums() = refresh()

    override fun showCreateAlbumDialog() {
        view?.showNewAlbumDialog()
    }

    override fun showError() {
        view?.showError()
    }
}
