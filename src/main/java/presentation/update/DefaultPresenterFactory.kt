package presentation.update

import nl.zalrenor.pym.presentation.base.BasePresenter
import presentation.base.BaseListView

class DefaultPresenterFactory : BasePresenter<BaseListView>(), PresenterFactory
