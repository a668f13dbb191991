/*
 * Carries a moment's title, message, media and playback strings, all required.
 */
package nl.zalrenor.pym.data.network.model

data class JsonPicYourMoment(
    val title: String,
    val message: String,
    val media: String,
    val playback: String
)
