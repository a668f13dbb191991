/*
 * Passes install-referrer state changes to a listener, first logging the message under the
 * InstallReferrerClient tag at verbose or warning level.
 */
package install.referrer

import android.util.Log
import referrer.ReferrerStateListener

object ReferrerLog {

    @JvmStatic
    fun notifyState(strMess: String, state: Int, stateListener: ReferrerStateListener) {
        logVerbose("InstallReferrerClient", strMess)
        stateListener.onStateChanged(state)
    }


    @JvmStatic
    fun logVerbose(tag: String, strMess: String) {
        // Logs only when the tag is enabled for this level, so verbose output is dropped at the
        // default level.
        if (Log.isLoggable(tag, Log.VERBOSE)) Log.v(tag, strMess)
    }

    @JvmStatic
    fun notifyStateWarning(strMess: String, state: Int, stateListener: ReferrerStateListener) {
        logWarning("InstallReferrerClient", strMess)
        stateListener.onStateChanged(state)
    }


    @JvmStatic
    fun logWarning(tag: String, strMess: String) {
        if (Log.isLoggable(tag, Log.WARN)) Log.w(tag, strMess)
    }
}
