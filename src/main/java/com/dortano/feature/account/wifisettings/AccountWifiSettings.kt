package com.dortano.feature.account.wifisettings

import kotlinx.coroutines.flow.StateFlow

/**
 * Defines the interface for fetching and setting the user's preference for which
 * network type should be used for particular features.
 */
interface AccountWifiSettings {
    /**
     * Controls if playback should only happen over WiFi. Flow with sensible default.
     */
    val wifiOnlyPlaybackFlow: StateFlow<Boolean>

    /**
     * Sets if playback should only happen over WiFi.
     *
     * @param enabled [Boolean] value to set.
     */
    suspend fun setWifiOnlyPlayback(enabled: Boolean)

    /**
     * Controls if downloading should only happen over WiFi. Flow with sensible default.
     */
    val wifiOnlyDownloadFlow: StateFlow<Boolean>

    /**
     * Sets if downloading should only happen over WiFi.
     *
     * @param enabled [Boolean] value to set.
     */
    suspend fun setWifiOnlyDownload(enabled: Boolean)
}
