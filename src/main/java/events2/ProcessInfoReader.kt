/*
 * Fills a fresh RunningAppProcessInfo with this process's memory state, including importance, and
 * returns null if the call throws anything.
 */
package events2

import android.app.ActivityManager
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object ProcessInfoReader {
    fun getRunningAppProcessInfo(): ActivityManager.RunningAppProcessInfo? =
        try {
            ActivityManager.RunningAppProcessInfo().also { processInfo ->
                ActivityManager.getMyMemoryState(processInfo)
            }
        } catch (e: Throwable) {
            null
        }
}
