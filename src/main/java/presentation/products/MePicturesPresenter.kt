/*
 * Presenter for picking a start date and then showing pictures from it. selectStartDate asks the
 * oldest-picture use case for a timestamp, and handleSelectedDate then either reports an error or
 * opens the date picker bounded by that picture's year. The view calls back onDateSelected, which
 * shows the chosen day and streams pictures from the date-range use case into the view. Both
 * subscriptions run on the scheduler provider's threads and are added to disposables(). Every view
 * call is skipped while no view is attached.
 */
package presentation.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.usecase.PictureDateRangeUseCase
import app.usecase.GetOldestPictureUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.Calendar
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import rx.applySingleSchedulers
import resources.ResourceProvider
import schedulers.SchedulerProvider
import timber.log.Timber

class MePicturesPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val getMePicturesByTimeFrameInteractor: PictureDateRangeUseCase,
    private val getOldestPictureInteractor: GetOldestPictureUseCase,
    private val resourceProvider: ResourceProvider,
) : ProductsPresenter, BasePresenter<ProductsView>() {
    private val mutableState = MutableLiveData<Any?>()
    private val state: LiveData<Any?> = mutableState

    private fun showPictures(mePictures: List<Picture>) {
        view?.showProducts(mePictures)
    }

    /**
     * Errors only go to the log, so the view gets no feedback when the oldest picture cannot be
     * read.
     */
    override fun selectStartDate() {
        getOldestPictureInteractor
            .execute(GetOldestPictureUseCase.RequestValues())
            .applySingleSchedulers(schedulerProvider)
            .subscribeBy(
                { logLoadError(it) },
                { handleSelectedDate(it) }
            )
            .addTo(disposables())
    }

    private fun logLoadError(it: Throwable) {
        Timber.e(it)
    }

    private fun handleSelectedDate(it: Long) {
        val datePictureInMillis = Calendar.getInstance().apply { timeInMillis = it }
        val currentDate = Calendar.getInstance()
        if (currentDate.get(Calendar.YEAR) == datePictureInMillis.get(Calendar.YEAR)) {
            // Only this year's pictures: there is no earlier year to offer, which the view shows
            // as its error.
            view?.showError()
        } else {
            // The lower bound moves to January 1 of the oldest picture's year, and the upper bound
            // is today moved back one year. For example, if the oldest picture is from three years
            // ago, the picker spans January 1 of that year to the same day last year.
            datePictureInMillis.set(Calendar.MONTH, Calendar.JANUARY)
            datePictureInMillis.set(Calendar.DAY_OF_MONTH, 1)
            currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) - 1)
            view?.showDatePicker(currentDate, datePictureInMillis)
        }
    }

    private fun logOldestError(throwable: Throwable) {
        Timber.e(throwable)
    }

    override fun onDateSelected(
        year: Int,
        month: Int,
        day: Int
    ) {
        // Calendar months are 0-based, so January is 0. set() leaves MILLISECOND untouched, so it
        // is cleared on its own.
        val requestDay = Calendar.getInstance().apply {
            // set the time to 00.00.00.000
            set(year, month, day, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }

        view?.showStartDate(requestDay.time)
        // Errors are only logged, so the start date stays shown with no pictures.
        getMePicturesByTimeFrameInteractor
            .loadPicturesForYear(PictureDateRangeUseCase.DateRangeRequest(requestDay))
            .applySchedulers(schedulerProvider)
            .subscribeBy(
                onError = { logOldestError(it) },
                onNext = { showPictures(it) }
            )
            .addTo(disposables())
    }
}
