/*
 * Immutable screen state for data settings, holding two boolean flags, Wi-Fi toggles for download
 * and streaming, the quality lists and an optional ambient color.
 */
package com.dortano.feature.settings.ui.datasettings

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.arch.UiState

@Instrumented
data class DataSettingsUiState(
    val isDataDownloadSettingFFEnabled: Boolean = false,
    val isDataStreamingSettingFFEnabled: Boolean = false,
    val downloadOnWifiState: Boolean = true,
    val streamingOnWifiState: Boolean = false,
    val downloadQuality: List<VideoQuality> = emptyList(),
    val streamingQuality: List<VideoQuality> = emptyList(),
    val ambientColor: String? = null,
) : UiState {
    companion object {
        /**
         * Uses every default, so downloading starts Wi-Fi-only, streaming does not, and both
         * quality lists are empty.
         */
        val defaultState = DataSettingsUiState()
    }
}
