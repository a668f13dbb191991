/*
 * Both actions fetch the e-mail content through withEmailContent and pass its build details to the
 * view. sendMessage opens the e-mail chooser with the user id, and onRetry shares an error report
 * with its error fields left null. Missing build details become empty strings. A failed fetch is
 * only logged with Timber, so the view gets nothing.
 */
package support

import app.print.BuildInformation
import app.usecase.GetEmailContentInteractor
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import schedulers.SchedulerProvider
import timber.log.Timber

class SupportPresenterImpl(
    private val logger: SchedulerProvider,
    private val getEmailContentInteractor: GetEmailContentInteractor
) : BasePresenter<SupportView>(), SupportPresenter {

    /**
     * Name and e-mail go out as null, so only the user id from the fetched content reaches the
     * chooser.
     */
    override fun sendMessage() = withEmailContent { build, userId ->
        view?.openEmailChooser(
            build?.manufacturerAndModel.orEmpty(),
            build?.androidReleaseAndSdk.orEmpty(),
            build?.versionName.orEmpty(),
            null,
            null,
            userId
        )
    }

    /**
     * The forbidden screen's button: the error report carries the device details, no error.
     */
    override fun onRetry() = withEmailContent { build, _ ->
        view?.shareErrorReport(
            build?.manufacturerAndModel.orEmpty(),
            build?.androidReleaseAndSdk.orEmpty(),
            build?.versionName.orEmpty(),
            null,
            null,
            null
        )
    }

    /**
     * Subscribes with the schedulers from logger and calls use only on success, with the content's
     * build information and user id. The subscription joins compositeDisposable.
     */
    private fun withEmailContent(use: (BuildInformation?, String?) -> Unit) {
        getEmailContentInteractor.execute()
            .applySchedulers(logger)
            .subscribeBy(
                onSuccess = { content -> use(content.buildInformation, content.userId) },
                onError = { Timber.e(it) }
            ).addTo(compositeDisposable)
    }
}
