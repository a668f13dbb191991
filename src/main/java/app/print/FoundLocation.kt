/*
 * Mutable location holder whose latitude and longitude default to 0.0 when not given.
 */
package app.print

data class FoundLocation(
    var city: String? = null,
    var countryCode: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
)
