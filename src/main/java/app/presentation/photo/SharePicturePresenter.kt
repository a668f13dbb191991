/*
 * Drives a picture-sharing screen by running use cases on the scheduler provider's threads and
 * passing each result to the nullable view. Every subscription is added to compositeDisposable.
 * Several methods read the picture from AndroidApplication's modified file name and bitmap, which
 * they share. The fields hold the location, the selected albums, an album-loading flag and a
 * first-time flag. Later steps read these fields: submitPicture uses whatever location and albums
 * were set before the upload, and finishUpload chooses the closing screen from firstTime. When no
 * view is attached, the safe calls drop each view update.
 */
package app.presentation.photo

import android.graphics.Bitmap
import api.UserPreferences
import app.print.DefaultUploadSettings
import app.print.FoundLocation
import app.usecase.GetDefaultPrivacyInteractor
import app.usecase.GetFirstTimeInteractor
import app.usecase.GetRemoteAlbumUseCase
import app.usecase.LoadPictureInteractor
import app.usecase.GetLocationUseCase
import app.usecase.SavePhotoToGalleryUseCase
import app.usecase.GetSharePictureUseCase
import io.reactivex.rxjava3.kotlin.addTo
import rx.subscribeWithComplete
import rx.subscribeWithError
import java.io.File
import logging.Logger as Logger2
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.domain.model.WeAlbum
import nl.zalrenor.pym.presentation.base.BasePresenter
import selection.AlbumItem
import imaging.BitmapEncoder
import rx.applyCompletable
import rx.applySingle
import schedulers.SchedulerProvider

class SharePicturePresenter(
  private val schedulerProvider: SchedulerProvider,
  private val loadPictureInteractor: LoadPictureInteractor,
  private val locationInteractor: GetLocationUseCase,
  private val getDefaultPrivacyInteractor: GetDefaultPrivacyInteractor,
  private val getAllWeAlbumsInteractor: GetRemoteAlbumUseCase,
  private val getSharePictureInteractor: GetSharePictureUseCase,
  private val getFirstTimeInteractor: GetFirstTimeInteractor,
  private val settingsRepository: UserPreferences,
  private val savePhotoToGalleryInteractor: SavePhotoToGalleryUseCase
): BasePresenter<PictureUploadView>(), SharePictureContract {
  /**
   * Albums chosen in the view. The type allows null, and a null selection yields an empty uuid
   * list in submitPicture.
   */
  private var selectedWeAlbums: List<AlbumItem>? = arrayListOf()
  /**
   * Starts as an empty FoundLocation. It is replaced when a location loads and reset by
   * clearLocation. submitPicture copies its coordinates, city and country code into the picture.
   */
  private var location: FoundLocation = FoundLocation()
  /**
   * Prevents overlapping album requests. It is set before a fetch and cleared only by the success
   * or error callback.
   */
  private var loadingAlbums = false
  /**
   * Written by onFirstTimeResult and read by finishUpload.
   */
  private var firstTime = false

  /**
   * laadt de albums van de user
   */
  private fun fetchAlbums(refresh: Boolean) {
    // An openAlbums or loadMoreAlbums call made while a request is in flight is ignored, not
    // queued, so its refresh flag is lost.
    if (loadingAlbums) {
      return
    }
    loadingAlbums = true
    // The refresh flag goes both to the use case and, through the closure, to onAlbumsLoaded.
    getAllWeAlbumsInteractor
        .execute(GetRemoteAlbumUseCase.RequestValues(refresh))
        .applySingle(schedulerProvider)
        .subscribeWithError(
            onError = ::onAlbumsLoadError,
            onSuccess = { onAlbumsLoaded(refresh, it) }
        )
        .addTo(compositeDisposable)
  }

  private fun onAlbumsLoadError(it: Throwable) {
    view?.onPictureSaved()
    // Clearing the flag on error lets a later call start the fetch again.
    loadingAlbums = false
  }

  private fun onAlbumsLoaded(refresh: Boolean, weAlbums: List<WeAlbum>) {
    val albumItems = weAlbums.map { AlbumItem(it, false) }
    // A refresh (from openAlbums) and a first load (from loadMoreAlbums) fetch the same albums
    // but hand them to different view methods.
    if (refresh) {
      view?.showAlbums(albumItems)
    } else {
      view?.addAlbums(albumItems)
    }
    // Cleared after the view is updated, so the next fetch can start.
    loadingAlbums = false
  }

  /**
   * foto is bewaard, het pad is bekend
   */
  private fun onPhotoSaved(path: String) {
    view?.showSavedToGallery(path)
  }

  /**
   * foto kon niet bewaard worden
   */
  private fun onSavePhotoError(it: Throwable) {
    view?.showPictureError()
  }

  /**
   * bewaart de foto in de galerij
   */
  override fun savePictureToGallery() {
    // Saves the file named by AndroidApplication's modified picture file name. On success, the
    // returned string goes to the view as the saved path.
    savePhotoToGalleryInteractor
        .savePhotoToGallery(SavePhotoToGalleryUseCase.FileNameRequest(AndroidApplication.getInstance().modifiedPictureFileName))
        .applySingle(schedulerProvider)
        .subscribeWithError(
            onError = ::onSavePhotoError,
            onSuccess = { onPhotoSaved(it) }
        )
        .addTo(compositeDisposable)
  }

  /**
   * laadt de locatie
   */
  override fun loadLocation() {
    // Each call starts a new lookup. A failure only notifies the view and keeps the previously
    // stored location.
    locationInteractor.loadLocation(GetLocationUseCase.EmptyRequest())
        .applySingle(schedulerProvider)
        .subscribeWithError(
            onError = ::onLocationError,
            onSuccess = { onLocationLoaded(it) }
        )
        .addTo(compositeDisposable)
  }

  /**
   * laden van de foto is mislukt
   */
  private fun onPictureLoadError(it: Throwable) {
    Logger2.e(it)
  }

  /**
   * laden van de foto is klaar
   */
  private fun onPictureLoadComplete() {
    Logger2.d("In onComplete")
  }

  /**
   * het ophalen van de locatie is mislukt
   */
  private fun onLocationError(it: Throwable) {
    view?.showLocationError()
  }

  /**
   * de locatie is geladen
   */
  private fun onLocationLoaded(location: FoundLocation) {
    // Stored so that a later upload carries these coordinates. A null city or country code is
    // shown as an empty string.
    this.location = location
    view?.showLocation(location.city.orEmpty(), location.countryCode.orEmpty())
  }

  override fun loadMoreAlbums() {
    fetchAlbums(false)
  }

  override fun onDescriptionChanged(count: Int) {
    // Shows 280 minus the count, so a count of 30 shows 250; loadDefaults starts the display at
    // 280, which matches a count of 0.
    view?.showRemainingCharacters(280 - count)
  }

  override fun togglePublic(isPublic: Boolean) {
    // The flag is inverted: a public picture turns private and a private one public.
    view?.setPicturePublic(!isPublic)
  }

  override fun setSelectedAlbums(selectableWeAlbums: List<AlbumItem>) {
    selectedWeAlbums = selectableWeAlbums
  }

  override fun openAlbums() {
    fetchAlbums(true)
  }

  override fun loadDefaults() {
    // The preview is shown at once, before the privacy defaults arrive.
    val bitmap = AndroidApplication.getInstance().modifiedBitmap
    view?.showPreview(bitmap)
    getDefaultPrivacyInteractor.execute(GetDefaultPrivacyInteractor.Request())
        .applySingle(schedulerProvider)
        .subscribeWithError(
            onError = ::logError,
            onSuccess = { onDefaultSettingsLoaded(it) }
        )
        .addTo(compositeDisposable)
  // The description counter and limit are set to 280 whether or not the defaults load.
  view?.showRemainingCharacters(280)
    view?.setMaxDescriptionLength(280)
  }

  private fun logError(it: Throwable) {
    Logger2.e(it)
  }

  private fun onDefaultSettingsLoaded(defaultUploadSettings: DefaultUploadSettings) {
    // Missing settings count as false, so a null isPublic leaves public unselected and a null
    // locationEnabled turns location off.
    view?.setPublicSelected(defaultUploadSettings.isPublic ?: false)
    view?.setLocationEnabled(defaultUploadSettings.locationEnabled ?: false)
  }

  override fun uploadPicture(description: String, location: String, publishable: Boolean, isPublic: Boolean) {
    // The picture load and the first-time lookup run independently, so submitPicture and
    // finishUpload can finish in either order.
    loadPictureInteractor.load(LoadPictureInteractor.Request(AndroidApplication.getInstance().modifiedPictureFileName))
        .applyCompletable(schedulerProvider)
        .subscribeWithComplete(
            onError = ::onPictureLoadError,
            onComplete = ::onPictureLoadComplete,
            onSuccess = { submitPicture(description, isPublic, it) }
        ).addTo(compositeDisposable)

    // Only this lookup's success or error leads to finishUpload. The picture load never triggers
    // it.
    getFirstTimeInteractor.execute(GetFirstTimeInteractor.Request())
        .applySingle(schedulerProvider)
        .subscribeWithError(
            onError = ::onFirstTimeError,
            onSuccess = { onFirstTimeResult(it) }
        ).addTo(compositeDisposable)
  }

  private fun onFirstTimeError(it: Throwable) {
    // An error still completes the upload flow.
    finishUpload()
  }

  private fun onFirstTimeResult(firstTime: Boolean) {
    this.firstTime = firstTime
    finishUpload()
  }

  /**
   * stelt de foto samen en toont de details
   */
  private fun submitPicture(description: String, isPublic: Boolean, bitmap: Bitmap) {
    // The bitmap is encoded into the byte array that the picture carries.
    val byteArray = BitmapEncoder.encode(bitmap)

    // The location fields come from the stored location. After clearLocation, or if no location
    // has loaded, they hold FoundLocation's defaults.
    val picture = MePicture(
        null,
        comment = description,
        isPublic = isPublic,
        0L,
        lat = location.latitude,
        lng = location.longitude,
        city = location.city,
        country = location.countryCode,
        fileName = AndroidApplication.getInstance().modifiedPictureFileName,
        pictureBytes = byteArray,
        null
    )
    // Only each selected album's uuid is passed on.
    val weAlbumUuids = selectedWeAlbums?.map { it.album.uuid }.orEmpty()
    view?.queueUpload(picture,  weAlbumUuids)
    // Clears the shared modified bitmap once the upload is queued.
    AndroidApplication.clearModifiedBitmap()
  }

  private fun finishUpload() {
    // Reads, increments and stores the upload count, blocking on each call. For example, a stored
    // count of 4 becomes 5. The rating-prompted flag is then reset to false.
    val count = settingsRepository.observeRatingUploadCount().blockingGet()
    settingsRepository.saveRatingUploadCount(count + 1).blockingAwait()
    settingsRepository.saveRatingPrompted(false).blockingAwait()
    // After a first-time error, firstTime keeps its previous value, which starts as false, so
    // openMainScreen is called.
    if (firstTime) {
      view?.finishWithSuccess()
    } else {
      view?.openMainScreen()
    }
  }

  override fun clearLocation() {
    // Resetting to an empty FoundLocation means the next submitted picture takes FoundLocation's
    // default values.
    this.location = FoundLocation()
    view?.showAddLocation()
  }

  override fun close() {
    view?.closeScreen()
  }

  override fun sharePicture() {
    // The ready file goes to the view to be shared. Completion does nothing, and an error makes
    // the view show a share error.
    getSharePictureInteractor
        .execute(GetSharePictureUseCase.RequestValues(AndroidApplication.getInstance().modifiedPictureFileName))
        .applyCompletable(schedulerProvider)
        .subscribeWithComplete(
            onError = ::onShareError,
            onComplete = ::onShareComplete,
            onSuccess = ::onShareFileReady
        ).addTo(compositeDisposable)
  }

  private fun onShareError(it: Throwable) {
    view?.showShareError()
  }

  private fun onShareComplete() {
  }

  private fun onShareFileReady(file: File) {
    view?.sharePictureFile(file)
  }

}
