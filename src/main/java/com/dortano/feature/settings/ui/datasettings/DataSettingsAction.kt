/*
 * Sealed set of UI events for the data settings screen. Each change action carries the new value,
 * either a wifi-only flag or a VideoQuality, and BackClick has no payload.
 */
package com.dortano.feature.settings.ui.datasettings

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.arch.UiEvent

sealed interface DataSettingsAction : UiEvent {
    data class ChangeStreamingWifiOnlyEnabled(val isEnabled: Boolean) : DataSettingsAction
    data class ChangeDownloadQuality(val downloadQuality: VideoQuality) : DataSettingsAction
    /**
     * The capping quality is a separate VideoQuality from the download quality, so each is set on
     * its own.
     */
    data class ChangeVideoQualityCapping(val videoQualityCapping: VideoQuality) : DataSettingsAction
    data class ChangeDownloadWifiOnlyEnabled(val isEnabled: Boolean) : DataSettingsAction
    data object BackClick : DataSettingsAction
}
