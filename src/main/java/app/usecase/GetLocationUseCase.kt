/*
 * Requests one location from the stream source and then resolves it to an address, so the caller
 * gets a single FoundLocation only after both calls succeed.
 */
package app.usecase

import api.StreamSource
import app.print.FoundLocation
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single

class GetLocationUseCase(
    private val mConcreteLocationRepository: StreamSource
) : SingleUseCase<GetLocationUseCase.EmptyRequest, FoundLocation>() {

    fun loadLocation(requestValues: EmptyRequest): Single<FoundLocation> {
        // The three arguments are fixed, and the request object is not read; an error from either
        // call ends the Single without a result.
        return mConcreteLocationRepository.requestLocation(1, 250L, 50)
            .flatMap {

                mConcreteLocationRepository.resolveAddress(it)

            }
    }

    companion object

    class EmptyRequest
}
