package selection

import nl.zalrenor.pym.domain.model.WeAlbum

/**
 * A shared album in a pick list, with whether the user has ticked it.
 */
class AlbumItem(val album: WeAlbum, var isSelected: Boolean)
