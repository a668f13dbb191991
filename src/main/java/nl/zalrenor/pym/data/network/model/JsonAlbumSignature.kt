/*
 * Pairs a uuid with a signature; both fields are private vals.
 */
package nl.zalrenor.pym.data.network.model

data class JsonAlbumSignature(
    private val uuid: String,
    private val signature: String
)
