package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.util.Locale

/**
 * The device's location, read from the platform's location manager.
 */
@SuppressLint("MissingPermission")
class LocationClient(private val context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The last known fix of any provider, the most recent first; empty when there is none. */
    fun observeLastLocation(): Flowable<Location> = Flowable.defer {
        val fixes = locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }
        fixes.maxByOrNull { it.time }?.let { Flowable.just(it) } ?: Flowable.empty()
    }

    /** Fresh fixes from the GPS provider at the request's interval, until unsubscribed. */
    fun observeLocationUpdates(request: LocationRequest): Flowable<Location> = Flowable.create({ emitter ->
        val listener = LocationListener { emitter.onNext(it) }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.intervalMillis, 0f, listener, Looper.getMainLooper())
        emitter.setCancellable { locationManager.removeUpdates(listener) }
    }, BackpressureStrategy.LATEST)

    @Suppress("DEPRECATION")
    fun getFromLocation(locale: Locale, latitude: Double, longitude: Double, maxResults: Int): Flowable<List<Address>> =
        Flowable.fromCallable { Geocoder(context, locale).getFromLocation(latitude, longitude, maxResults).orEmpty() }
}
