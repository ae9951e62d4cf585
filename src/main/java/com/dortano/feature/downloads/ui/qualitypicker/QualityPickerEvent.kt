package com.dortano.feature.downloads.ui.qualitypicker

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.arch.UiEvent

/**
 * Events sent from the content to the view model.
 */
internal sealed interface QualityPickerEvent : UiEvent {
    /**
     * Indicates that a press on an available quality options happens.
     */
    data class OnQualityClick(val quality: VideoQuality) : QualityPickerEvent

    /**
     * Indicates that the dialog is dismissed from a cancel action.
     */
    data object Dismiss : QualityPickerEvent

    /**
     * Indicates that the dialog is dismissed with a result.
     */
    data object DismissAndSetResult : QualityPickerEvent

    /**
     * Indicates that remember setting is changed.
     */
    data class RememberSettingChange(val bool: Boolean) : QualityPickerEvent
}
