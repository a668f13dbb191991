/*
 * Turns the network global-config response into the app's GlobalConfig, copying only whether
 * ordering is allowed.
 */
package app.mapper

import app.print.GlobalConfig
import nl.zalrenor.pym.data.network.model.response.JsonGlobalConfigResponse

class GlobalConfigMapper {
    fun map(jsonGlobalConfigResponse: JsonGlobalConfigResponse): GlobalConfig {
        return GlobalConfig(
            orderingAllowed = jsonGlobalConfigResponse.isOrderingAllowed
        )
    }
}
