package nl.zalrenor.pym.presentation.detail_picture.viewmodel

import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.domain.model.PublicPicture
import nl.zalrenor.pym.domain.model.WeAlbumPicture

class PictureDetailMapper {

    /**
     * Arguments are positional. fileNameAlt fills both imageFile and label, and ME pictures are
     * always editable with no caption.
     */
    fun fromMePicture(mePicture: MePicture): PictureDetailViewModel {
        return PictureDetailViewModel(mePicture.uuidAlias,
            mePicture.comment,
            mePicture.isPublic,
            mePicture.takenAt,
            mePicture.city,
            mePicture.country,
            mePicture.fileNameAlt,
            mePicture.fileNameAlt,
            true,
            null,
            PictureDetailViewModel.DetailType.ME)
    }

    /**
     * sourceUrl becomes imageFile, so Glide loads it directly. Public pictures are always public
     * and never editable.
     */
    fun fromPublicPicture(publicPicture: PublicPicture): PictureDetailViewModel {
        return PictureDetailViewModel(publicPicture.identifier,
            publicPicture.label,
            true, // public
            publicPicture.timestamp,
            publicPicture.author,
            publicPicture.credit,
            publicPicture.sourceUrl,
            publicPicture.fileName,
            false, // No edit,
            null,
            PictureDetailViewModel.DetailType.PUBLIC)
    }

    /**
     * Mapping follows constructor position: isFavorite fills isPublic, isHidden fills editable,
     * and tag fills caption.
     */
    fun fromWeAlbumPicture(weAlbumPicture: WeAlbumPicture): PictureDetailViewModel {
        return PictureDetailViewModel(weAlbumPicture.identifier,
            weAlbumPicture.author,
            weAlbumPicture.isFavorite,
            weAlbumPicture.takenAt,
            weAlbumPicture.caption,
            weAlbumPicture.place,
            weAlbumPicture.link,
            weAlbumPicture.fileName,
            weAlbumPicture.isHidden,
            weAlbumPicture.tag,
            PictureDetailViewModel.DetailType.WE)
    }

}
