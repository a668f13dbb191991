package app.print

/**
 * Ordering stays disallowed unless a config explicitly sets the flag.
 */
data class GlobalConfig(
    val isOrderingAllowed: Boolean = false,
)
