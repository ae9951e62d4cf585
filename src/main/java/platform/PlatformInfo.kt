package platform

import android.os.Build

/**
 * What the running platform offers.
 */
object PlatformInfo {
    /**
     * Whether work is handed to job services: from Android 8, where background services may no
     * longer be started from a broadcast.
     */
    fun isJobServiceSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
