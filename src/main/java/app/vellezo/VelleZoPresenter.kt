/*
 * Loads album pictures page by page for the grid view: bindVelleZo either shows the pictures the
 * album already holds or fetches its first page, and loadMore fetches the next page. Each fetched
 * page is mapped to view models, preselected unless excluded, and shown or appended depending on
 * whether it is a refresh.
 */
package app.vellezo

import app.usecase.GetAlbumPicturesUseCase
import rx.applySchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import viewmodel.OrderAlbumViewModel
import viewmodel.PictureMapper
import viewmodel.PictureViewModel
import nl.zalrenor.pym.domain.model.WeAlbumPicture
import nl.zalrenor.pym.presentation.base.BasePresenter
import schedulers.SchedulerProvider
import timber.log.Timber

class VelleZoPresenter(private val schedulerProvider: SchedulerProvider, private val getWeAlbumImagesInteractor: GetAlbumPicturesUseCase) : BasePresenter<VelleZoViewContract>(), VelleZoPresenterContract {
    private var velleZo: OrderAlbumViewModel? = null
    /**
     * True while a fetch is running; reset on both success and error.
     */
    private var loading = false

    override fun bindVelleZo(velleZo: OrderAlbumViewModel) {
        this.velleZo = velleZo

        // A loaded album is shown from memory and no request is made.
        if (velleZo.isLoaded) {
            view?.showPictures(velleZo.pictures)
        } else {
            // With no next uuid there is nothing to fetch, and the view stays as it was.
            velleZo.nextUuid?.let {
                loadPictures(it, isRefresh = true)
            }
        }
    }

    override fun loadMore() {
        // bindVelleZo must have run first, since the album is dereferenced with !!.
        if (!velleZo!!.isLoaded) {
            velleZo?.nextUuid?.let {
                loadPictures(it, isRefresh = false)
            }
        }
    }

    private fun loadPictures(uuid: String, isRefresh: Boolean) {
        // A call made during a running fetch is dropped, not queued, so one scroll burst gives one
        // request.
        if (loading) return
        loading = true
        getWeAlbumImagesInteractor.execute(GetAlbumPicturesUseCase.Params(uuid = uuid, isRefresh = isRefresh))
                .applySchedulers(schedulerProvider)
                .subscribeBy(onError = {
                    Timber.e(it)
                    loading = false
                }, onSuccess = { weAlbumPhotos: List<WeAlbumPicture> ->
                    val result = ArrayList<PictureViewModel>()
                    // Pictures left out earlier stay left out when the page is fetched again (Back).
                    val excluded = velleZo?.excludedPhotoUuids.orEmpty()
                    for (picture in weAlbumPhotos) {
                        result.add(PictureMapper().map(picture).apply { isSelected = this.uuid !in excluded })
                    }
                    if (isRefresh) {
                        view?.showPictures(images = result)
                    } else {
                        view?.appendPictures(images = result)
                    }
                    loading = false
                })
                .addTo(compositeDisposable)
    }
}
