package app.mainscreen

/** The presenter side of the main screen; MainPresenter implements it under this name. */
typealias MainPresenterContract = MainViewEventHandler
