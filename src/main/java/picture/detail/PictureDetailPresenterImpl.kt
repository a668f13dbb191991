/*
 * Backs the picture detail screen: each public action starts an Rx stream from one of the injected
 * use cases, runs it through applyXSchedulers with schedulerProvider, adds the subscription to
 * compositeDisposable from BasePresenter, and routes the result or error to a private handler.
 * Those handlers update the view and, for delete, log an analytics outcome. Every view call goes
 * through view?. so a null view skips the UI update while analytics and state changes still run.
 * The only state shared between calls is the loading flag, which lets just one We album load run
 * at a time.
 */
package picture.detail

import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import app.print.Album
import app.usecase.GetLocalPicturesUseCase
import app.usecase.GetWeAlbumsByPictureUseCase
import app.usecase.SavePhotoToGalleryUseCase
import app.usecase.SetPicturePrivacyUseCase
import app.usecase.GetSharePictureUseCase
import app.usecase.RotateExistingImageUseCase
import app.usecase.DeleteMePictureUseCase
import app.usecase.AddPicturesToAlbumInteractor
import java.io.File
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.domain.model.WeAlbum
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import schedulers.SchedulerProvider
import selection.AlbumItem
import rx.applyCompletableSchedulers
import rx.applyMaybeSchedulers
import rx.applyObservableSchedulers
import rx.applySingleSchedulers
import timber.log.Timber

internal class PictureDetailPresenterImpl(
        private val schedulerProvider: SchedulerProvider,
        private val setPicturePrivacyInteractor: SetPicturePrivacyUseCase,
        private val getAllMePicturesInteractor: GetLocalPicturesUseCase,
        private val getSharePictureInteractor: GetSharePictureUseCase,
        private val getWeAlbumsByPictureInteractor: GetWeAlbumsByPictureUseCase,
        private val deleteMePictureInteractor: DeleteMePictureUseCase,
        private val savePhotoToGalleryInteractor: SavePhotoToGalleryUseCase,
        private val rotateExistingImageInteractor: RotateExistingImageUseCase) : BasePresenter<PictureDetailView>(), PictureDetailPresenter {

    /**
     * True while a We album load is in flight; loadWeAlbums ignores calls while it is set, and
     * only onWeAlbumsLoaded and onLoadWeAlbumsError clear it.
     */
    private var loading = false

    override fun fetchWeAlbums(uuid: String) {
        // Initial load: refresh false makes the result go to setWeAlbums rather than to the album
        // sheet.
        loadWeAlbums(false, uuid)
    }

    override fun rotatePicture(imageFileName: String) {
        compositeDisposable.add(
                rotateExistingImageInteractor.rotateExistingImage(RotateExistingImageUseCase.RotateRequest(imageFileName))
                        .applyCompletableSchedulers(schedulerProvider)
                        .subscribe({
                            // Both outcomes end in notifyAdapterChanged. Failure also calls
                            // showUnknownError first.
                            onRotatePictureSuccess()
                        }) { throwable ->
                            onRotatePictureError(throwable)
                        })
    }

    override fun saveImageToGallery(fileName: String?) {
        // A null file name does nothing at all, not even the analytics call.
        fileName?.let {
            AnalyticsTracker.notifyScreenView(AnalyticsEvent.ME_PHOTO_DETAIL_ACTION_SAVE_PICTURE_TO_CAMERA_ROLL.toString())
            compositeDisposable.add(
                    savePhotoToGalleryInteractor.savePhotoToGallery(SavePhotoToGalleryUseCase.FileNameRequest(fileName))
                            .applySingleSchedulers(schedulerProvider)
                            .subscribe(this::onPictureSaved) { throwable -> onSaveToGalleryError(throwable) })
        }
    }

    override fun showPictureDetail(model: PictureDetailViewModel?) {
        // Only the model's isPublic flag is used here; a null model is ignored.
        model?.let { view?.setFavoriteSelected(model.isPublic) }
    }

    override fun deletePicture(fileName: String?, remoteUuid: String?) {
        // Without a file name nothing is deleted and no progress is shown; remoteUuid may be null
        // and is passed through as it is.
        if (fileName == null) return
        view?.showProgress()
        // Both handlers hide the progress shown above, and both log the same delete event with a
        // different outcome text.
        compositeDisposable.add(
                deleteMePictureInteractor.execute(DeleteMePictureUseCase.Params(fileName, remoteUuid))
                        .applySingleSchedulers(schedulerProvider)
                        .subscribe({ result ->
                            onDeletePictureSuccess(result)
                        }) { throwable ->
                            onDeletePictureError(throwable)
                        })
    }

    override fun refreshWeAlbums(uuid: String?) {
        // Unlike fetchWeAlbums, this accepts a null uuid and then does nothing.
        if (uuid == null) {
            return
        }
        // With refresh true, the use case gets the flag and the result opens the album sheet.
        loadWeAlbums(true, uuid)
    }

    override fun loadMePictures() {
        // This is an Observable, so onMePicturesLoaded may run once per emitted list; errors are
        // only logged.
        compositeDisposable.add(
                getAllMePicturesInteractor.execute(GetLocalPicturesUseCase.Params())
                        .applyObservableSchedulers(schedulerProvider)
                        .subscribe({ mePictures ->
                            onMePicturesLoaded(mePictures)
                        }) { throwable ->
                            logError(throwable)
                        })
    }

    override fun sharePicture(fileName: String) {
        AnalyticsTracker.notifyScreenView(AnalyticsEvent.ME_PHOTO_DETAIL_ACTION_SHARE_PICTURE_OUTSIDE_THE_APP.toString())
        // A Maybe ends in exactly one of three ways: with a file, with an error, or completing
        // with no file, which does nothing.
        compositeDisposable.add(
                getSharePictureInteractor.execute(GetSharePictureUseCase.RequestValues(fileName))
                        .applyMaybeSchedulers(schedulerProvider)
                        .subscribe({ file ->
                            onShareFileReady(file)
                        }, { throwable ->
                            onSharePictureError(throwable)
                        }, { onShareComplete() }))
    }

    override fun addToSelectedWeAlbums(currentFileName: String, selectableWeAlbums: MutableList<AlbumItem>) {
        // Example: three rows with two selected give two Album units, both paired with the one
        // current file name; with none selected no job is started.
        val checkedWeAlbums = selectableWeAlbums.filter { it.isSelected }
        val units = checkedWeAlbums.map { Album(it.album.uuid, it.album.signature) }.toList()
        val fileNames = listOf(currentFileName)
        if(units.isNotEmpty()) {
            // The work is handed to the view as a job rather than subscribed here, so it is not
            // held in compositeDisposable.
            view?.startJob(AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues(units, fileNames))
        }
    }

    override fun changePicturePrivacy(fileName: String?, uuid: String?, isPublic: Boolean) {
        if (fileName == null || uuid == null) return
        // The analytics event is picked by the state being set, public or private.
        AnalyticsTracker.notifyScreenView(if (isPublic)
            AnalyticsEvent.ME_PHOTO_DETAIL_ACTION_MAKE_PICTURE_PUBLIC.toString() else
            AnalyticsEvent.ME_PHOTO_DETAIL_ACTION_MAKE_PICTURE_PRIVATE.toString())
        // The request carries the negation of isPublic; on success showFavoriteResult also gets
        // the inverse of isPublic, and on error the throwable's message is shown.
        compositeDisposable.add(setPicturePrivacyInteractor
                .setPicturePrivacy(SetPicturePrivacyUseCase.PicturePrivacyRequest(!isPublic, fileName, uuid))
                .applyCompletableSchedulers(schedulerProvider)
                .subscribe(
                        { onPicturePrivacyChanged(isPublic) }
                ) { t: Throwable? -> showErrorMessage(t!!) })
    }

    private fun loadWeAlbums(refresh: Boolean, photoUuid: String) {
        // A second call while loading, in either refresh mode, is dropped rather than queued.
        if (loading) return
        loading = true

        // Both the uuid and the refresh flag go to the use case, and the flag is kept to pick the
        // view method afterwards.
        compositeDisposable.add(getWeAlbumsByPictureInteractor.execute(GetWeAlbumsByPictureUseCase.Params(photoUuid, refresh))
                .applySingleSchedulers(schedulerProvider)
                .subscribe({ weAlbums ->
                    onWeAlbumsLoaded(refresh, weAlbums) })
                { onLoadWeAlbumsError(it) })
    }

    private fun onLoadWeAlbumsError(throwable: Throwable) {
        // onBookmarkFailed is shown for initial and refresh loads alike; clearing loading lets the
        // next call try again.
        view?.onBookmarkFailed()
        loading = false
    }

    private fun onWeAlbumsLoaded(refresh: Boolean, weAlbums: MutableList<WeAlbum>) {
        // Every album starts unselected; the user's choices then live in these AlbumItem objects.
        val albums = weAlbums.map {
            AlbumItem(it, false)
        }.toList()

        if (refresh) {
            // Each branch gets its own ArrayList copy of the wrapped albums.
            view?.showWeAlbumsSheet(ArrayList(albums))
        } else {
            view?.setWeAlbums(ArrayList(albums))
        }

        loading = false
    }

    private fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun onMePicturesLoaded(mePictures: List<MePicture>) {
        // The whole list goes to the view, but the favorite state comes from the first picture
        // only; an empty list leaves it unchanged.
        view?.showPictures(mePictures)
        if (mePictures.isNotEmpty()) {
            view?.setFavoriteSelected(mePictures[0].isPublic)
        }
    }

    private fun onSaveToGalleryError(throwable: Throwable) {
        view?.showDownloadError()
    }

    private fun onPictureSaved(savedPath: String) {
        view?.showSavedPath(savedPath)
    }

    private fun showErrorMessage(throwable: Throwable) {
        // Shows the error's message, or nothing if the message is null.
        throwable.message?.let {
            view?.showMessage(it)
        }
    }

    private fun onPicturePrivacyChanged(isFavorite: Boolean) {
        // Gets the inverse of the requested flag: isPublic true calls showFavoriteResult(false).
        view?.showFavoriteResult(!isFavorite)
    }

    private fun onSharePictureError(throwable: Throwable) {
        view?.showShareError()
    }

    /**
     * Completion with no file needs no UI change.
     */
    private fun onShareComplete() {}

    private fun onShareFileReady(file: File?) {
        // A null file is skipped, so nothing is shared.
        file?.let {
            view?.shareFile(file)
        }
    }

    private fun onDeletePictureError(throwable: Throwable) {
        view?.hideProgress()
        view?.showDeleteFailure()
        val trackingParameters = LinkedHashMap<String, String>()
        trackingParameters[AnalyticsKey.KEY_OUTCOME.toString()] = "Something went wrong"
        AnalyticsTracker.notifyEvent(AnalyticsEvent.ME_PHOTO_DETAIL_ACTION_DELETE_PICTURE.toString(),
                trackingParameters)
    }

    private fun onDeletePictureSuccess(result: Int) {
        view?.hideProgress()
        view?.closeScreen()
        val trackingParameters = LinkedHashMap<String, String>()
        // closeScreen ends the detail once the picture is deleted; the Int result is not read.
        trackingParameters[AnalyticsKey.KEY_OUTCOME.toString()] = "Successfully deleted"
        AnalyticsTracker.notifyEvent(AnalyticsEvent.ME_PHOTO_DETAIL_ACTION_DELETE_PICTURE.toString(),
                trackingParameters)
    }

    private fun onRotatePictureError(throwable: Throwable) {
        view?.showUnknownError()
        view?.notifyAdapterChanged()
    }

    private fun onRotatePictureSuccess() {
        view?.notifyAdapterChanged()
    }
}
