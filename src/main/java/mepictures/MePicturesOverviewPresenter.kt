/*
 * Each of the two subscriptions is added to the presenter's disposables, and each failure is
 * logged with Timber and then reported to the view. The selection the screen makes comes back in
 * the items passed to addPicturesToAlbum, which filters them and sends the file names.
 */
package mepictures

import app.print.Album
import app.usecase.AddPicturesToAlbumInteractor
import app.usecase.GetLocalPicturesUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import rx.applySchedulers
import schedulers.SchedulerProvider
import timber.log.Timber
import util.AlbumItem

/**
 * Lists the user's own pictures, none selected, and adds the selected synced ones to an album.
 */
class MePicturesOverviewPresenter internal constructor(
    private val schedulerProvider: SchedulerProvider,
    private val getAllMePicturesInteractor: GetLocalPicturesUseCase,
    private val addPicturesToAlbumInteractor: AddPicturesToAlbumInteractor
) : BasePresenter<MePicturesView>(), MePicturesPresenter {

    override fun loadPictures() {
        // Subscribed with onNext, so each emission builds a new list in which every item is
        // unselected and passes it to showPictures.
        getAllMePicturesInteractor.execute(GetLocalPicturesUseCase.Params())
            .applySchedulers(schedulerProvider)
            .subscribeBy(
                onError = { Timber.e(it); view?.showLoadFailed() },
                onNext = { pictures -> view?.showPictures(pictures.map { AlbumItem(it, false) }) }
            )
            .addTo(disposables())
    }

    override fun addPicturesToAlbum(album: FeedWeAlbum, items: List<AlbumItem<MePicture>>) {
        // Only items both selected and synced count; for example, three selected items of which
        // one is not synced send two file names.
        val fileNames = items.filter { it.selected && it.picture.isSynced }.map { it.picture.fileName }
        // With nothing to send it returns without calling the view, so neither finishWithResult
        // nor showSaveFailed runs.
        if (fileNames.isEmpty()) return
        // The request targets this one album, identified by its uuid and signature.
        val albums = listOf(Album(album.weAlbum.uuid, album.weAlbum.signature))
        addPicturesToAlbumInteractor
            .execute(AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues(albums, fileNames))
            .applySchedulers(schedulerProvider)
            .subscribeBy(
                onError = { Timber.e(it); view?.showSaveFailed() },
                onComplete = { view?.finishWithResult() }
            )
            .addTo(disposables())
    }
}
