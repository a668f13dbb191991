package app.usecase

import api.ImageApi
import app.usecase.base.MaybeUseCase
import io.reactivex.rxjava3.core.Maybe
import java.io.File

class GetSharePictureUseCase(
    private val pictureRepository: ImageApi
) : MaybeUseCase<GetSharePictureUseCase.RequestValues, File>() {


    class RequestValues(val fileName: String)

    /**
     * Returns a Maybe, so callers must handle completion without a file.
     */
    override fun execute(requestValues: RequestValues): Maybe<File> = pictureRepository.createShareFile(requestValues.fileName)

}
