/*
 * Pagination request body holding a mutable limit count and a start uuid.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonWeAlbumPaginationRequest(
    var limit: Int,
    var startUuid: String)
