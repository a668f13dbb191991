package presentation.update

import presentation.base.ActivityPresenter

/**
 * The update-available screen's presenter: the screen has no work for it beyond the lifecycle.
 */
interface UpdateAvailablePresenter : ActivityPresenter
