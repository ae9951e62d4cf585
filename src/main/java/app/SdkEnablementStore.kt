/*
 * Persists one flag that marks the SDK disabled. Each change is logged at info priority before it
 * is saved.
 */
package app

import android.content.Context
import com.braze.support.BrazeLogger.Priority.I
import com.braze.support.BrazeLogger.brazelog

internal class SdkEnablementStore(context: Context) {
    private val prefs = Badging2(context)

    /**
     * A key that was never set reads as false, so the SDK counts as enabled.
     */
    fun isSdkDisabled(): Boolean = prefs.getBoolean("appboy_sdk_disabled", false)

    fun setSdkDisabled(isDisabled: Boolean) {
        brazelog(I, null, SdkDisabledSetLog(isDisabled))
        prefs.edit().putBoolean("appboy_sdk_disabled", isDisabled).apply()
    }
}
