/*
 * The view NewsPresenterImpl drives: its first start calls showOverview once.
 */
package nl.zalrenor.pym.presentation.menu.news

import nl.zalrenor.pym.presentation.base.BaseView

interface NewsView : BaseView {
    fun showOverview()
}
