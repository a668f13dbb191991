/*
 * Loads an album's preview pictures and its participants for a feed row and pushes each result
 * into the row's view holder. The two loads run independently and use the schedulers from
 * applySchedulers. Each adds its subscription to the shared CompositeDisposable, so disposing or
 * clearing that container cancels any loads still in flight.
 */
package app.usecase

import app.feed.wealbum.WeAlbumFeedAdapter.AlbumViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import rx.applySchedulers
import schedulers.SchedulerProvider
import timber.log.Timber

internal class WeAlbumPreviewLoader(
        private val schedulerProvider: SchedulerProvider,
        private val compositeDisposable: CompositeDisposable,
        private val getWeAlbumPreviewImageInteractor: GetAlbumPreviewUseCase,
        private val getWeAlbumParticipantsInteractor: GetWeAlbumParticipantsUseCase
) {


    /**
     * On error the code only writes a log entry, and the holder keeps whatever it showed before.
     */
    fun loadPreviewImage(feedWeAlbum: FeedWeAlbum, holder: AlbumViewHolder) {
        getWeAlbumPreviewImageInteractor
                .execute(GetAlbumPreviewUseCase.Params(
                        feedWeAlbum.weAlbum.uuid
                ))
                .applySchedulers(schedulerProvider)
                .subscribeBy (
                        onError = { Timber.e(it) },
                        onSuccess = { list -> holder.setPictures(list) }
                )
                .addTo(compositeDisposable)
    }


    /**
     * This follows the same pattern as loadPreviewImage, so the two results can arrive in either
     * order.
     */
    fun loadParticipants(feedWeAlbum: FeedWeAlbum, holder: AlbumViewHolder) {
        getWeAlbumParticipantsInteractor
                .execute(GetWeAlbumParticipantsUseCase.Params(
                        feedWeAlbum.weAlbum.uuid
                ))
                .applySchedulers(schedulerProvider)
                .subscribeBy (
                        onError = { Timber.e(it) },
                        onSuccess = { list -> holder.setParticipants(list) }
                )
                .addTo(compositeDisposable)
    }
}
