/*
 * Produces one device location as a FoundLocation, and fills in city and country code for a given
 * FoundLocation by reverse geocoding. requestLocation first tries the last known location. Only if
 * that stream completes empty does it start high-accuracy updates, keep the first fix that passes
 * the accuracy limit, and give up after the expiration time. Both public paths subscribe on the io
 * scheduler, and they share one LocationClient that is created on first use.
 */
package app.core

import api.StreamSource

import android.content.Context
import android.location.Address
import android.location.Location

import com.google.android.gms.location.LocationRequest

import location.LocationClient

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import org.reactivestreams.Subscriber

import java.util.Locale
import java.util.concurrent.TimeUnit

import app.print.FoundLocation

import schedulers.SchedulerProvider

class LocationProvider(private val context: Context) : StreamSource {

    private val locationClient: Lazy<LocationClient> = lazy { createLocationClient() }

    private fun createLocationClient()
            = LocationClient(context)

    /**
     * Only the first address is used, and an empty list throws IndexOutOfBoundsException, which
     * fails the Single. The passed object is changed in place and then returned.
     */
    private fun applyAddress(foundLocation: FoundLocation, addresses: List<Address>) : Single<FoundLocation> {
        val address = addresses[0]
        foundLocation.city = address.locality;
        foundLocation.countryCode = address.countryCode;
        return Single.just(foundLocation);
    }

    /**
     * The comparison is strict: with a limit of 50, a fix that reports 50 metres is rejected and
     * one at 49.9 passes.
     */
    private fun isAccurate(accuracy: Int, location : Location) : Boolean {
        return location.accuracy < accuracy;
    }

    private fun toLocationResult(location: Location) : Single<FoundLocation> {
        return Single.just(FoundLocation(latitude = location.latitude, longitude = location.longitude))
    }

    /**
     * The timeout sits after the filter, so only accurate fixes count. If none arrives within
     * timeout seconds, the empty fallback completes the stream with no item, and firstOrError then
     * fails with NoSuchElementException. take(1) stops the updates after the first accurate fix,
     * and the fix is delivered on the main thread.
     */
    private fun requestUpdates(request : LocationRequest, timeout: Int, accuracy: Int, source: Subscriber<in Location>) {
        locationClient.value.observeLocationUpdates(request)
                .filter({ isAccurate(accuracy, it) })
                .timeout(timeout.toLong(), TimeUnit.SECONDS, SchedulerProvider.io(), Flowable.empty())
                .take(1)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(source)
    }

    /**
     * Asks for at most one address in the default locale. If the geocoder stream emits nothing,
     * firstOrError fails instead of returning an unchanged location.
     */
    override fun resolveAddress(foundLocation: FoundLocation) : Single<FoundLocation> {
        return locationClient.value.getFromLocation(Locale.getDefault(), foundLocation.latitude, foundLocation.longitude, 1)
                .subscribeOn(SchedulerProvider.io())
                .firstOrError()
                .flatMap { applyAddress(foundLocation, it) }
    }

    /**
     * expirationSeconds sets both the request's expiration and the update timeout. For example, 30
     * gives 30000 ms of expiration and a 30 s timeout.
     */
    override fun requestLocation(expirationSeconds: Int, intervalMillis: Long, accuracy: Int) : Single<FoundLocation> {
        val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setExpirationDuration(TimeUnit.SECONDS.toMillis(expirationSeconds.toLong()))
                .setInterval(intervalMillis)

        // The stream starts from the last known location rather than waiting for a fresh fix; only
        // without one does it wait for an accurate fresh fix.
        return locationClient.value.observeLastLocation()
                .subscribeOn(SchedulerProvider.io())
                .switchIfEmpty { requestUpdates(request, expirationSeconds, accuracy, it) }
                .firstOrError()
                .flatMap { location -> toLocationResult(location) }
    }

}
