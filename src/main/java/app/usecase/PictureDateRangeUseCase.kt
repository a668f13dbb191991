/*
 * Loads the pictures for the one-year span that begins at the requested start date, as an
 * observable list from the content API.
 */
package app.usecase

import api.ContentApi
import app.usecase.base.ObservableUseCase
import io.reactivex.rxjava3.core.Observable
import java.util.Calendar
import nl.zalrenor.pym.domain.model.MePicture

class PictureDateRangeUseCase(private val pictureDataRepository: ContentApi) : ObservableUseCase<PictureDateRangeUseCase.DateRangeRequest, List<MePicture>>() {

    fun loadPicturesForYear(requestValues: DateRangeRequest): Observable<List<MePicture>> {

        // The start millis are read before add runs, because add moves this same Calendar forward
        // and the original start would be lost.
        val startDateInMillis = requestValues.startDate.timeInMillis
        // The caller's Calendar is changed in place, so after this call its startDate holds the
        // end of the span, exactly one calendar year later.
        requestValues.startDate.add(Calendar.YEAR, 1)
        val endDateInMillis = requestValues.startDate.timeInMillis

        return pictureDataRepository.observeRange(startDateInMillis, endDateInMillis)
    }

    class DateRangeRequest(val startDate: Calendar)
}
