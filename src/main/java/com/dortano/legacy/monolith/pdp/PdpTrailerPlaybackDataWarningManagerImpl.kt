/*
 * Suppresses the trailer data warning when wifi-only playback is off or when the user has
 * dismissed the warning.
 */
package com.dortano.legacy.monolith.pdp

import com.dortano.feature.account.wifisettings.AccountWifiSettings

class PdpTrailerPlaybackDataWarningManagerImpl(private val accountWifiSettingsManager: AccountWifiSettings) : PdpTrailerPlaybackDataWarningManager {
    /**
     * Kept in memory only, per instance, and only replaced by the next setDataWarningDismissed
     * call.
     */
    private var dataWarningDismissed = false
    override fun setDataWarningDismissed(result: Boolean) {
        dataWarningDismissed = result
    }
    /**
     * Reads the current wifi setting value and does not wait for updates.
     */
    override suspend fun isDataWarningSuppressed(): Boolean {
        return !accountWifiSettingsManager.wifiOnlyPlaybackFlow.value ||
            dataWarningDismissed
    }
}
