package app.core

import android.graphics.BitmapFactory
import api.ContentApi
import api.ImageApi
import app.data.PictureRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import network.DownloadService
import okhttp3.ResponseBody
import retrofit2.Response

class PictureDownloader(
    private val downloadService: DownloadService,
    private val pictureRepository: ImageApi,
    private val pictureDataRepository: ContentApi
    ) {
    fun downloadPicture(
        url: String,
        filename: String
    ) : Completable {
        // ignoreElement drops the stored name, so callers only learn success or failure.
        return pictureRepository.storedFileExists(filename).flatMap { ensurePicture(filename, url, it) }.ignoreElement()
    }

    private fun ensurePicture(
        filename: String,
        url: String,
        exists: Boolean
    ): Single<String> {
        // An existing file is checked through isStoredFileReadable, whose Boolean result decides whether it
        // is kept or cleared and downloaded again.
        return if (exists) {
            pictureRepository.isStoredFileReadable(filename).flatMap {
                validatePicture(filename, url, it)
            }
        } else fetchPicture(url, filename)
    }

    private fun fetchPicture(url: String, filename: String): Single<String> {
        return downloadService.download(url).flatMap { decodeAndSave(filename, it) }
    }

    private fun decodeAndSave(
        filename: String,
        responseBody: Response<ResponseBody>
    ): Single<String> {
        // Reading or decoding errors are returned as a failed Single
        val bitmap = try {
            // A missing body fails the !! and is caught below like any other read error.
            val bytes = responseBody.body()?.bytes()!!
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            return Single.error(e)
        }
        return pictureRepository.saveImageQuality(bitmap, filename, 90)
            .flatMap { storePicture(filename, it) }
    }

    /**
     * Emits savedName, the name returned by saveImageQuality, not the requested filename; the
     * file version write only has to succeed.
     */
    private fun storePicture(
        filename: String,
        savedName: String
    ) = pictureDataRepository.setFileVersion(filename, PictureRepository.getStorageType())
        .map {
            savedName
        }

    private fun validatePicture(
        filename: String,
        url: String,
        isPictureValid: Boolean
    ): Single<String> {
        return if (isPictureValid) {
            Single.just(filename)
        } else pictureRepository.deleteStoredFile(filename).andThen(fetchPicture(url, filename))
    }
}
