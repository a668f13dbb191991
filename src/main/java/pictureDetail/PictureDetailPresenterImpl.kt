/*
 * Turns a PictureDetailViewModel into calls on the view and runs the two write operations.
 * bindViewModel pushes the date, location, comment, edit permission, length limit and picture, in
 * that order. deleteLocation and updateDescription each wrap a use case with RxSchedulers and the
 * scheduler provider, and add the subscription to getDisposables so the base presenter can dispose
 * of it. Every view call goes through the nullable view, so it is skipped while no view is
 * attached.
 */
package pictureDetail

import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import app.usecase.SetPictureDescriptionInteractor
import app.usecase.DeletePictureLocationUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import rx.RxSchedulers
import schedulers.SchedulerProvider

class PictureDetailPresenterImpl(
        private val schedulerProvider: SchedulerProvider,
        private val deletePictureLocationInteractor: DeletePictureLocationUseCase,
        private val setPictureDescriptionInteractor: SetPictureDescriptionInteractor) : BasePresenter<PictureDetailView>(), PictureDetailPresenter {

    /**
     * On success the location button is switched to unavailable. On failure only the generic toast
     * appears, and the error itself is not used.
     */
    override fun deleteLocation(fileName: String, uuid: String) {
        RxSchedulers.applySchedulers(deletePictureLocationInteractor
                .execute(DeletePictureLocationUseCase.RequestValues(fileName, uuid)), schedulerProvider)
                .subscribeBy(
                        { error ->  onDeleteLocationFailed(error) },
                        { value ->  onDeleteLocationSucceeded(value)}
                ).addTo(
                        getDisposables())

    }

    /**
     * The uuid may be null and is passed through as is. Success only records an analytics event
     * and does not update the view.
     */
    override fun updateDescription(description: String, filename: String, uuid: String?) {
        RxSchedulers.applySchedulers(setPictureDescriptionInteractor.execute(SetPictureDescriptionInteractor.RequestValues(description,filename,uuid) ), schedulerProvider)
                .subscribeBy(
                        { error ->  onDescriptionFailed(error) },
                        { value ->  trackDescriptionSuccess(value)}
                ).addTo(
                        getDisposables())
    }

    private fun onDeleteLocationFailed(throwable: Throwable) {
        view?.showFailureToast()
    }

    private fun onDescriptionFailed(throwable: Throwable) {
        view?.showFailureToast()
        view?.showRetryToast()
    }

    private fun onDeleteLocationSucceeded(value: Int) {
        view?.showLocationUnavailable()
    }

    /**
     * The emitted value is not read. The method logs the description-change event with a fixed
     * outcome string.
     */
    private fun  trackDescriptionSuccess(value:Int){
        val params = LinkedHashMap<String, String>()
        params[AnalyticsKey.KEY_OUTCOME.toString()] = "Successfully changed"
        AnalyticsTracker.notifyEvent(AnalyticsEvent.ME_PHOTO_DETAIL_ACTION_CHANGE_DESCRIPTION.toString(),params)
    }

    override fun bindViewModel(pictureDetailViewModel: PictureDetailViewModel) {
        // The pattern gives the full weekday name, the day, the full month name, a four-digit year
        // and 24-hour time, in the device's default locale.
        val sdf = SimpleDateFormat("EEEE d MMMM yyyy, HH:mm", Locale.getDefault())
        view?.showDate(sdf.format(Date(pictureDetailViewModel.date )))

        // With neither city nor country there is nothing to delete, so the button shows
        // unavailable and is disabled.
        if (pictureDetailViewModel.city == null && pictureDetailViewModel.country == null) {
            view?.showLocationUnavailable()
        } else {
            view?.showUserName(pictureDetailViewModel.city,pictureDetailViewModel.country)
        }
        // The comment is filled in only when it is non-null, so otherwise the field keeps whatever
        // text it already has.
        pictureDetailViewModel.comment?.let { view?.showComment(it) }
        // Only the ME detail type may edit the comment.
        view?.setCommentEnabled(PictureDetailViewModel.DetailType.ME == pictureDetailViewModel.detailType)
        // This 280 must stay equal to the figure in onCharacterCountChanged, or the counter and
        // the length limit will disagree.
        view?.setMaxLength(280)
        view?.loadPicture()
    }

    override fun onCharacterCountChanged(length:Int) {
       // An empty field gives 280 - 0 = 280, and at the limit it gives 0.
       view?.showCharactersLeft(280-length)
    }

    override fun onDeleteLocationRequested(feedMePictureViewModel:PictureDetailViewModel) {
        // The dialog opens only when the picture has a city or a country.
        if( feedMePictureViewModel.city!= null  ||  feedMePictureViewModel.country !=null )  view?.showDeleteLocationDialog()
    }

}
