package presentation.base

/**
 * The presenter side of a screen: BaseActivity, BaseFragment and BasePreferenceFragment drive it
 * through the lifecycle of their view.
 */
interface ActivityPresenter {
    fun attachView(mvpView: BaseListView)
    fun detachView()
    fun pause()
    fun resume()
    fun onStart()
    fun onDestroy()

    /** Re-schedules the daily moment; only SchedulePresenter does anything here. */
    fun fetchSchedule() {}
}
