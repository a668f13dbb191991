package support

import app.usecase.GetEmailContentInteractor
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.presentation.base.BasePresenter
import schedulers.SchedulerProvider
import timber.log.Timber

class SupportPresenterImpl(
    private val logger: SchedulerProvider,
    private val getEmailContentInteractor: GetEmailContentInteractor
) : BasePresenter<SupportView>(), SupportPresenter {

    override fun sendMessage() {
        getEmailContentInteractor.execute()
            .subscribeOn(logger.io())
            .observeOn(logger.mainThread())
            .subscribeBy(
                onSuccess = { content ->
                    val build = content.buildInformation
                    view?.openEmailChooser(
                        build?.manufacturerAndModel.orEmpty(),
                        build?.androidReleaseAndSdk.orEmpty(),
                        build?.versionName.orEmpty(),
                        null,
                        null,
                        content.userId
                    )
                },
                onError = { Timber.e(it) }
            ).addTo(compositeDisposable)
    }

    /**
     * The forbidden screen's button: the error report carries the device details, no error.
     */
    override fun onRetry() {
        getEmailContentInteractor.execute()
            .subscribeOn(logger.io())
            .observeOn(logger.mainThread())
            .subscribeBy(
                onSuccess = { content ->
                    val build = content.buildInformation
                    view?.shareErrorReport(
                        build?.manufacturerAndModel.orEmpty(),
                        build?.androidReleaseAndSdk.orEmpty(),
                        build?.versionName.orEmpty(),
                        null,
                        null,
                        null
                    )
                },
                onError = { Timber.e(it) }
            ).addTo(compositeDisposable)
    }
}
