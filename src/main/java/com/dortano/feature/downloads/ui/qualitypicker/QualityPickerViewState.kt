package com.dortano.feature.downloads.ui.qualitypicker

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.arch.NavigationIntent

/**
 * Each state is a navigation target that closes the picker; a null request key means no parent
 * result key is known.
 */
internal sealed interface QualityPickerViewState : NavigationIntent {
    /**
     * Close quality picker on a cancel action.
     */
    data class Dismiss(
        val pickerRequestKey: String?,
    ) : QualityPickerViewState

    /**
     * Close quality picker setting picked up result and its related data.
     *
     * @property pickerRequestKey request key for parent component to retrieve result.
     * @property quality selected quality instance for download.
     * @property rememberSettingChecked whether the remember toggle is on.
     */
    data class DismissAndSetResult(
        val pickerRequestKey: String?,
        val quality: VideoQuality?,
        val rememberSettingChecked: Boolean,
    ) : QualityPickerViewState
}
