package app.mainscreen

/**
 * How the main activity and its pages talk to each other.
 */
interface MainActivityCommunicator {

    /** The host activity, as its pages see it. */
    interface Activity {
        fun signOut()
    }

    /** A page the activity tells to stop notifications (the settings page). */
    interface Fragment {
        fun disableNotifications()
    }
}

/** The host activity as MainActivity names it. */
typealias ParentActivityCommunicator = MainActivityCommunicator.Activity
