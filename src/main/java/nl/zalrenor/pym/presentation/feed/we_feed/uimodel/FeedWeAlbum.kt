package nl.zalrenor.pym.presentation.feed.we_feed.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import nl.zalrenor.pym.domain.model.WeAlbum
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.domain.model.WeAlbumPicture

/**
 * Feed model. Contains the [WeAlbum], and optionally a list of [WeAlbumPicture]'s and
 * [WeAlbumParticipant]'s.
 */
@Parcelize
data class FeedWeAlbum(
    val weAlbum: WeAlbum,
    var pictures: List<WeAlbumPicture>? = null,
    var participants: List<WeAlbumParticipant>? = null,
) : Parcelable
