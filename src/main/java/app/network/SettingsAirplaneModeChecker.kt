/*
 * Reads the global AIRPLANE_MODE_ON setting. Any nonzero value means on, and a missing setting
 * defaults to 0, which means off.
 */
package app.network

import android.content.Context
import android.provider.Settings

class SettingsAirplaneModeChecker(
    private val context: Context,
) : AirplaneModeChecker {

    override fun isEnabled(): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
}
