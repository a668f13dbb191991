package app.usecase

import nl.zalrenor.pym.domain.model.WeAlbum
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.domain.model.WeAlbumPicture

/*
 * The names the shared-album use cases give the repository's results.
 */

typealias WeAlbumPage = List<WeAlbumPicture>


typealias RemoteAlbum = WeAlbum

typealias WeAlbumParticipants = List<WeAlbumParticipant>
