/*
 * Returns the filter list straight from the status provider's observeStatus, adding no processing;
 * the request object carries no data and is never read.
 */
package app.usecase

import api.StatusProvider
import app.usecase.base.SingleUseCase
import photofilter.NamedFilter as FilterUpdate
import io.reactivex.rxjava3.core.Single

class ImageFilterUseCase(private val imageFilterRepository: StatusProvider) : SingleUseCase<ImageFilterUseCase.ImageFilterRequest, List<FilterUpdate>>() {

    fun loadImageFilters(requestValues: ImageFilterRequest): Single<List<FilterUpdate>> {
        return imageFilterRepository.observeStatus()
    }

    class ImageFilterRequest
}
