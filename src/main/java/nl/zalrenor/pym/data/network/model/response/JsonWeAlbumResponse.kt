/*
 * Models one album record with uuid, signature, name, three Boolean flags and two Long fields.
 */
package nl.zalrenor.pym.data.network.model.response

/**
 * Only isCreator and containsPhoto default to false in Kotlin constructor calls.
 */
data class JsonWeAlbumResponse(var uuid: String,
                               var signature: String,
                               var name: String,
                               var isCreator: Boolean = false,
                               var locked: Boolean,
                               var containsPhoto: Boolean = false,
                               var createdAt: Long,
                               var updatedAt: Long)
