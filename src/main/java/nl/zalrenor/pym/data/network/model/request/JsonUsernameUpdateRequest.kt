/*
 * Holds one required user name string, fixed once the object is built.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonUsernameUpdateRequest(val userName: String)
