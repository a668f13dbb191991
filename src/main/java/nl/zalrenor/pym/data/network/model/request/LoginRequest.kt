/*
 * Device id and secret for login; Gson's defaults drop either field when null.
 */
package nl.zalrenor.pym.data.network.model.request

import com.google.gson.annotations.SerializedName

data class LoginRequest(@SerializedName("device_id") private val deviceId: String?,
                        @SerializedName("device_secret") private val deviceSecret: String?)
