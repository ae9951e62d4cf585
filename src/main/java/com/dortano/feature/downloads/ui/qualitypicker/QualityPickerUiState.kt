/*
 * Holds the qualities offered for download and the remember toggle; Default is the empty,
 * unchecked state.
 */
package com.dortano.feature.downloads.ui.qualitypicker

import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.arch.UiState

internal data class QualityPickerUiState(
    val downloadAvailableQualities: List<VideoQuality> = emptyList(),
    val rememberSettingChecked: Boolean = false,
) : UiState {

    companion object {
        val Default: QualityPickerUiState = QualityPickerUiState()
    }
}
