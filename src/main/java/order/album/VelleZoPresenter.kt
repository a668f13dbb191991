/*
 * Validates and submits an album order, then fills the order form from stored profile data.
 * submitOrder trims the form values into the shared OrderAlbumViewModel, maps it to a domain
 * object and runs OrderVelleZoUseCase; its completion or error is turned into view calls followed
 * by one analytics event. loadStoredNameAndEmail reads a profile map and prefills the fields. Both
 * subscriptions are added to the base presenter's disposables(), and every view call uses ?.
 * because the view may be gone when a result arrives.
 */
package order.album

import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import analytics.ProductTypeMapper
import app.usecase.OrderVelleZoUseCase
import app.usecase.GetProfileUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.domain.model.exception.InvalidAlbumNameException
import nl.zalrenor.pym.domain.model.exception.InvalidEmailException
import nl.zalrenor.pym.domain.model.exception.InvalidNameException
import nl.zalrenor.pym.domain.model.exception.vellezo.VelleZoException
import nl.zalrenor.pym.domain.model.exception.vellezo.VelleZoNotEnoughPhotos
import nl.zalrenor.pym.domain.model.exception.vellezo.VelleZoTooManyPhotos
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applyCompletable
import rx.applySingle
import schedulers.SchedulerProvider
import timber.log.Timber
import viewmodel.OrderAlbumMapper
import viewmodel.OrderAlbumViewModel

class VelleZoPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val velleZoInteractor: OrderVelleZoUseCase,
    private val getStoredNameAndEmailInteractor: GetProfileUseCase
) : BasePresenter<VelleZoView>(), VelleZoPresenterContract {

    /**
     * The trimmed values are written back into the shared view model before mapping, so "  Anna "
     * is both stored and submitted as "Anna".
     */
    override fun submitOrder(name: String, albumName: String, emailAddress: String, viewModel: OrderAlbumViewModel) {
        viewModel.name = name.trim()
        viewModel.albumName = albumName.trim()
        viewModel.emailAddress = emailAddress.trim()

        val velleZoDomain = OrderAlbumMapper().map(viewModel)

        // With subscribeBy on a Completable, the first lambda handles the error and the second
        // handles completion; adding the subscription to disposables() lets the base presenter end
        // it.
        velleZoInteractor.orderVelleZo(OrderVelleZoUseCase.OrderVelleZoRequest(velleZoDomain))
            .applyCompletable(schedulerProvider)
            .subscribeBy(
                { handleOrderError(viewModel, it) },
                { handleOrderSuccess(viewModel) })
            .addTo(disposables())
    }

    /**
     * Success and failure send the same event name and differ only in the outcome value. A null
     * product type is sent as an empty string, and a null excluded list counts as 0, so three
     * excluded uuids are sent as "3".
     */
    private fun handleOrderSuccess(viewModel: OrderAlbumViewModel) {
        view?.showOrderSuccess()
        AnalyticsTracker.notifyEvent(
            AnalyticsEvent.PHOTOBOOK_ORDER_PHOTOBOOK_ORDER_BUTTON_CLICKED.toString(),
            linkedMapOf(
                Pair(
                    AnalyticsKey.KEY_ALBUM_TYPE.toString(),
                    if (viewModel.isAnnualAlbum) "Annual album" else "Extra album"
                ),
                Pair(AnalyticsKey.KEY_ORDER_OUTCOME.toString(), "Successful order"),
                Pair(
                    AnalyticsKey.KEY_ORDER_PRODUCT_TYPE.toString(),
                    viewModel.productType?.let { ProductTypeMapper.map(it) } ?: ""
                ),
                Pair(
                    AnalyticsKey.KEY_PHOTOS_EXCLUDED.toString(),
                    (viewModel.excludedPhotoUuids?.size ?: 0).toString()
                )
            )
        )
    }

    private fun handleOrderError(viewModel: OrderAlbumViewModel, throwable: Throwable) {
        // Branches are tested in order. More specific exception types must stay above
        // VelleZoException and the final catch-all, or they would be shown as a generic order
        // error.
        when (throwable) {
            is InvalidEmailException -> {
                view?.showEmailError()
            }
            is InvalidNameException -> {
                view?.showNameError()
            }
            is InvalidAlbumNameException -> {
                view?.showAlbumNameError()
            }
            is VelleZoNotEnoughPhotos -> {
                view?.showNotEnoughPhotos(throwable.minimumPhotos(), throwable.actualPhotos())
            }
            is VelleZoTooManyPhotos -> {
                view?.showTooManyPhotos(throwable.maximumPhotos(), throwable.actualPhotos())
            }
            is VelleZoException -> {
                // The exception's own message is passed on, and if it is null the fragment falls
                // back to its default error text.
                view?.showOrderError(throwable.message)
            }
            else -> {
                view?.showOrderError(null)
            }
        }
        // The event is sent after every branch, so validation failures are also recorded as
        // "Something went wrong".
        AnalyticsTracker.notifyEvent(
            AnalyticsEvent.PHOTOBOOK_ORDER_PHOTOBOOK_ORDER_BUTTON_CLICKED.toString(),
            linkedMapOf(
                Pair(
                    AnalyticsKey.KEY_ALBUM_TYPE.toString(),
                    if (viewModel.isAnnualAlbum) "Annual album" else "Extra album"
                ),
                Pair(AnalyticsKey.KEY_ORDER_OUTCOME.toString(), "Something went wrong"),
                Pair(
                    AnalyticsKey.KEY_ORDER_PRODUCT_TYPE.toString(),
                    viewModel.productType?.let { ProductTypeMapper.map(it) } ?: ""
                ),
                Pair(
                    AnalyticsKey.KEY_PHOTOS_EXCLUDED.toString(),
                    (viewModel.excludedPhotoUuids?.size ?: 0).toString()
                )
            )
        )

    }

    /**
     * A failed profile load is only logged, which leaves the form fields as they were.
     */
    override fun loadStoredNameAndEmail(viewModel: OrderAlbumViewModel) {
        getStoredNameAndEmailInteractor.execute(GetProfileUseCase.Params())
            .applySingle(schedulerProvider)
            .subscribeBy({ Timber.e(it) }, { showStoredNameAndEmail(viewModel, it) })
            .addTo(disposables())
    }

    // Key 0 holds the stored e-mail address, key 1 the stored name
    private fun showStoredNameAndEmail(viewModel: OrderAlbumViewModel, emailAndNameHashMap: HashMap<Int, String>) {
        // Empty stored values are skipped, so a map that has key 0 mapped to "" and a non-empty
        // key 1 fills only the name.
        if (emailAndNameHashMap.containsKey(0)) {
            if (emailAndNameHashMap[0]!!.isNotEmpty()) {
                view?.setEmail(emailAndNameHashMap[0]!!)
            }
        }

        if (emailAndNameHashMap.containsKey(1)) {
            if (emailAndNameHashMap[1]!!.isNotEmpty()) {
                view?.setName(emailAndNameHashMap[1]!!)
            }
        }

        // The album name comes from the shared view model, not from storage, and is left alone
        // when null.
        viewModel.albumName
            ?.let { view?.setAlbumName(it) }
    }

}
