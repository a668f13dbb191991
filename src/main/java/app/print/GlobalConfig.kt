package app.print

import com.google.gson.annotations.SerializedName

/**
 * Ordering stays disallowed unless a config explicitly sets the flag.
 * LocalConfigRepository stores this class as Gson JSON; the key stays "isOrderingAllowed".
 */
data class GlobalConfig(
    @SerializedName("isOrderingAllowed")
    val orderingAllowed: Boolean = false,
)
