package elvelor

import nl.zalrenor.pym.domain.model.PublicPicture
import presentation.base.ActivityPresenter

/**
 * What the public feed page asks of its presenter.
 */
interface ElveLorPresenter : ActivityPresenter {
    fun refresh()
    fun onPictureClicked(pictures: List<PublicPicture>, index: Int)
}
