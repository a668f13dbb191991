/*
 * Holds one news entry read from network JSON; only text is required.
 */
package nl.zalrenor.pym.data.network.model

data class JsonNewsItem(
    var id: Long = 0,
    var text: String,
    var title: String? = null,
    var image: String? = null,
    var createdAt: Long = 0,
    var updatedAt: Long = 0
)
