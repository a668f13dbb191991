package nl.zalrenor.pym.presentation.main

object MainNavigation {
    /** A page of the main screen that can load its next page of items. */
    interface MainNavigationListener {
        fun onLoadMore()
    }
}
