/*
 * Year order picking. The presenter asks the view for a date picker with a lower bound, receives
 * the chosen date through onDateSelected, and shows the start date and a list of the user's
 * pictures.
 */
package presentation.products

import presentation.base.ActivityPresenter
import presentation.base.BaseListView
import java.util.Calendar
import java.util.Date

/** The user's own pictures a year order is made from. */
typealias Picture = nl.zalrenor.pym.domain.model.MePicture

interface ProductsView : BaseListView {
    /**
     * minimalConstraintCalendar is the earliest date the picker offers.
     */
    fun showDatePicker(calendar: Calendar, minimalConstraintCalendar: Calendar)
    fun showProducts(mePictures: List<Picture>)
    fun showStartDate(startDate: Date)
    fun showError()
}

interface ProductsPresenter : ActivityPresenter {
    fun selectStartDate()
    fun onDateSelected(year: Int, month: Int, day: Int)
}
