package monitoring

import android.util.Log

/**
 * Switches of the container's diagnostics.
 */
object BuildFlags {

    private const val TAG = "Container"

    /**
     * Local debug logging: on when the log tag is set loggable at debug level on the device (as
     * in debug builds).
     */
    val debugLogging: Boolean
        get() = Log.isLoggable(TAG, Log.DEBUG)
}
