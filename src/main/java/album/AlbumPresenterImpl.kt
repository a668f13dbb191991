/*
 * Holds one OrderAlbumViewModel and the index of the visible page. initialize creates the model
 * and the selection calls fill it in. onBackPressed and requestOrder move between pages based on
 * currentPage, which pageSelected keeps in step with the view.
 */
package album

import app.print.AlbumType
import app.print.ProductType
import app.usecase.ConfigLoadUseCase
import app.usecase.PictureDateRangeUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import presentation.products.Picture
import rx.applySchedulers
import schedulers.SchedulerProvider
import timber.log.Timber
import viewmodel.OrderAlbumViewModel
import viewmodel.PictureMapper
import viewmodel.PictureViewModel
import java.util.Calendar
import java.util.Date

/**
 * Drives the three order pages: 0 product (and in year mode the start date), 1 pictures, 2 the
 * order form. An album order starts with that album; a year order with last year, until a start
 * date is chosen. Ordering goes on to the form only while the global config allows it.
 */
class AlbumPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    @Suppress("unused") private val getMePicturesDuringAYearInteractor: PictureDateRangeUseCase,
    private val getGlobalConfigInteractor: ConfigLoadUseCase,
) : BasePresenter<AlbumView>(), AlbumPresenter {

    /**
     * Null until initialize runs. Every method below reaches it through a safe call, so calls made
     * before initialize do nothing.
     */
    override var velleZo: OrderAlbumViewModel? = null
        private set

    private var currentPage = 0

    override fun initialize(allowEditing: Boolean, album: FeedWeAlbum?) {
        velleZo = if (album != null) {
            OrderAlbumViewModel(
                albumType = AlbumType.Standard(album.weAlbum.uuid),
                nextUuid = album.weAlbum.uuid,
                albumName = album.weAlbum.name,
            )
        } else {
            // With no album, the default is the calendar year before the device's current one: run
            // in year Y, this gives AlbumType.Year(Y - 1).
            OrderAlbumViewModel(albumType = AlbumType.Year(Calendar.getInstance().get(Calendar.YEAR) - 1))
        }
        view?.setupPages(allowEditing)
    }

    override fun start() {
        currentPage = 0
        view?.showDefaultTitle()
        view?.showFirstPage()
    }

    override fun pageSelected(position: Int) {
        currentPage = position
        view?.showTitleAt(position)
    }

    /**
     * Back steps one page down: page 0 closes the screen, page 1 goes to page 0, and page 2 or any
     * higher index goes to page 1.
     */
    override fun onBackPressed() {
        when (currentPage) {
            0 -> view?.closeScreen()
            1 -> view?.showFirstPage()
            else -> view?.showSecondPage()
        }
    }

    override fun selectProduct(productType: ProductType) {
        velleZo?.productType = productType
        view?.showSecondPage()
    }

    override fun setStartDate(startDate: Date) {
        // Only the year is kept: any date in year Y sets AlbumType.Year(Y). This replaces the
        // default year, and also a Standard album type set by initialize.
        val calendar = Calendar.getInstance().apply { time = startDate }
        velleZo?.albumType = AlbumType.Year(calendar.get(Calendar.YEAR))
    }

    override fun updatePictures(pictures: List<Picture>) {
        velleZo?.apply {
            this.pictures = pictures.map { PictureMapper().map(it) }
            isLoaded = true
        }
    }

    override fun updateSelection(images: List<PictureViewModel>) {
        // Copies the list, so later changes to the caller's list do not reach the model.
        velleZo?.pictures = ArrayList(images)
    }

    override fun requestOrder() {
        // Each call starts a new load held in disposables(). A failed load and a config with
        // orderingAllowed false both end in the error dialog.
        getGlobalConfigInteractor.loadConfig(ConfigLoadUseCase.ConfigRequest())
            .applySchedulers(schedulerProvider)
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    view?.showErrorDialog()
                },
                onSuccess = { config ->
                    if (config.orderingAllowed) view?.showThirdPage() else view?.showErrorDialog()
                })
            .addTo(disposables())
    }
}
