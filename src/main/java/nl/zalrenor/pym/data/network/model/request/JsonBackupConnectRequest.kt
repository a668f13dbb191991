/*
 * Holds an immutable token together with a string naming its source.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonBackupConnectRequest(val token: String,
                                    val tokenSource: String)
