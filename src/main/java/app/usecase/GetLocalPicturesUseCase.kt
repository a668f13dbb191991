/*
 * Exposes the local picture store's newest-first stream of MePicture lists and takes no inputs.
 */
package app.usecase

import app.usecase.base.ObservableUseCase
import app.core.SqlitePictureRepository
import io.reactivex.rxjava3.core.Observable
import nl.zalrenor.pym.domain.model.MePicture

internal class GetLocalPicturesUseCase(
    private val mLocalPictureDataRepository: SqlitePictureRepository
) : ObservableUseCase<GetLocalPicturesUseCase.Params, List<MePicture>>() {

    /**
     * Carries no values and exists only to fill the base class's params type parameter.
     */
    class Params()

    /**
     * Passes the repository's picture stream through; its emissions and errors are unchanged.
     */
    override fun execute(requestValues: Params): Observable<List<MePicture>> {
        return mLocalPictureDataRepository.observePicturesNewestFirst()
    }
}
