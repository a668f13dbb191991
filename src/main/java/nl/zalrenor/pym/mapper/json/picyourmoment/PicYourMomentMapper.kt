/*
 * Copies the title, message, media and playback of a JsonPicYourMoment into a PicYourMoment, field
 * for field.
 */
package nl.zalrenor.pym.mapper.json.picyourmoment

import nl.zalrenor.pym.data.network.model.JsonPicYourMoment
import nl.zalrenor.pym.domain.model.PicYourMoment

class PicYourMomentMapper {
    fun transform(json: JsonPicYourMoment) = PicYourMoment(json.title, json.message, json.media, json.playback)
}
