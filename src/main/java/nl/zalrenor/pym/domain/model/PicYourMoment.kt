package nl.zalrenor.pym.domain.model

/**
 * The day's moment: the notification's title and message, the movie shown before the picture is
 * taken, and its playback moment.
 */
data class PicYourMoment(
    val title: String,
    val message: String,
    val media: String,
    val playback: String
)
