/*
 * Fed by NewsDetailPresenterImpl: dates arrive preformatted, a missing title as empty text, and an
 * image only when present.
 */
package nl.zalrenor.pym.presentation.menu.news.detail

import nl.zalrenor.pym.presentation.base.BaseView

interface NewsDetailView : BaseView {
    fun showCreatedAt(createdAt: String)
    fun showUpdatedAt(updatedAt: String)
    fun showTitle(title: String)
    fun showContent(text: String)
    fun showImage(image: String)
}
