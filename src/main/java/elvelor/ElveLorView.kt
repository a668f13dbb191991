package elvelor

import nl.zalrenor.pym.domain.model.PublicPicture
import presentation.base.BaseListView

/**
 * The public feed page, as its presenter drives it.
 */
interface ElveLorView : BaseListView {
    fun showPictors(pictures: List<PublicPicture>)
    fun showPictorDetail(pictures: List<PublicPicture>, index: Int)
    fun showError()
    fun hideEmptyState()
}
