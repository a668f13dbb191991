/*
 * Wraps a non-null list of participant records in one response.
 */
package nl.zalrenor.pym.data.network.model.response

import nl.zalrenor.pym.data.network.model.JsonWeAlbumsParticipant

data class JsonWeAlbumParticipantResponse(
  var participants: List<JsonWeAlbumsParticipant>
)
