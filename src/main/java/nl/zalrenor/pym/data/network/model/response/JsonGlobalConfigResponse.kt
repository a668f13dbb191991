/*
 * Maps ordering_allowed into isOrderingAllowed; a missing key leaves it false.
 */
package nl.zalrenor.pym.data.network.model.response

import com.google.gson.annotations.SerializedName

data class JsonGlobalConfigResponse(@SerializedName("ordering_allowed") val isOrderingAllowed: Boolean = false)
