package nl.zalrenor.pym.presentation.detail_picture.viewmodel

import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.domain.model.PublicPicture
import nl.zalrenor.pym.domain.model.WeAlbumPicture

class PictureDetailMapper {

    /**
     * Arguments are positional. fileName fills both imageFile and label, and ME pictures are
     * always editable with no caption.
     */
    fun fromMePicture(mePicture: MePicture): PictureDetailViewModel {
        return PictureDetailViewModel(mePicture.uuid,
            mePicture.comment,
            mePicture.isPublic,
            mePicture.takenAt,
            mePicture.city,
            mePicture.country,
            mePicture.fileName,
            mePicture.fileName,
            true,
            null,
            PictureDetailViewModel.DetailType.ME)
    }

    /**
     * url becomes imageFile, so Glide loads it directly. Public pictures are always public
     * and never editable.
     */
    fun fromPublicPicture(publicPicture: PublicPicture): PictureDetailViewModel {
        return PictureDetailViewModel(publicPicture.uuid,
            publicPicture.comment,
            true, // public
            publicPicture.takenAt,
            publicPicture.location,
            publicPicture.country,
            publicPicture.url,
            publicPicture.fileName,
            false, // No edit,
            null,
            PictureDetailViewModel.DetailType.PUBLIC)
    }

    /**
     * Mapping follows constructor position: isOwned fills editable, and ownerName fills caption.
     */
    fun fromWeAlbumPicture(weAlbumPicture: WeAlbumPicture): PictureDetailViewModel {
        return PictureDetailViewModel(weAlbumPicture.uuid,
            weAlbumPicture.comment,
            weAlbumPicture.isPublic,
            weAlbumPicture.takenAt,
            weAlbumPicture.location,
            weAlbumPicture.country,
            weAlbumPicture.url,
            weAlbumPicture.fileName,
            weAlbumPicture.isOwned,
            weAlbumPicture.ownerName,
            PictureDetailViewModel.DetailType.WE)
    }

}
