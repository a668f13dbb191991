package app.error

import androidx.annotation.DrawableRes

/**
 * An image shown at the top of a list screen: the chosen product's picture, or an error icon.
 * A full-bleed image fills its view; any other gets padding around it.
 */
data class ErrorItem(
    @DrawableRes val iconRes: Int,
    val isFullBleed: Boolean,
)
