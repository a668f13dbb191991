/*
 * Removes a participant from a shared album by passing the participant's guid and userUid, with
 * the album uuid between them, to removeParticipant, and returns that Completable as is.
 */
package app.usecase

import api.SettingsApi
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable
import nl.zalrenor.pym.domain.model.WeAlbumParticipant

class AlbumParticipantRemoveUseCase(
    private val albumRepository: SettingsApi
) : CompletableUseCase<AlbumParticipantRemoveUseCase.RequestValues>() {

    /**
     * The participant supplies both ids that go to removeParticipant, and uuid is the album's.
     */
    class RequestValues(val participant: WeAlbumParticipant,
                        val uuid: String,
                        val signature: String)

    /**
     * The album uuid goes between the participant's guid and userUid. Keep this argument order for
     * removeParticipant.
     */
    public override fun execute(requestValues: RequestValues): Completable =
        albumRepository.removeParticipant(
            requestValues.participant.guid,
            requestValues.uuid,
            requestValues.participant.userUid
        )


}
