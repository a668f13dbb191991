/*
 * The lifecycle calls come wholly from BasePresenter.
 */
package presentation.update

import nl.zalrenor.pym.presentation.base.BasePresenter
import presentation.base.BaseListView

class UpdateAvailablePresenterImpl : BasePresenter<BaseListView>(), UpdateAvailablePresenter
