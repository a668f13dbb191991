/*
 * Holds a list of photo UUIDs, which nothing here stops from being empty.
 */
package nl.zalrenor.pym.data.network.model.request

data class JsonPictureReportRequest(val photoUuids: List<String>)
