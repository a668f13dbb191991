package app.presentation.schedule

import presentation.base.BaseListView

/**
 * The view type of SchedulePresenter, which has no screen: nothing is called on it.
 */
interface ActivityView : BaseListView
