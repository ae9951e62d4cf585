/*
 * Immutable UI state for the zip-code screen, holding input, flags and background images; every
 * field except delayTime has a default, so each construction must supply it.
 */
package com.dortano.feature.rsn.ui.zipcode

import com.dortano.ui.arch.UiState
import com.dortano.ui.core.compose.elements.BackgroundImage

internal data class RSNZipCodeState(
    val zipCodeValue: String = "",
    val isSearchEnabled: Boolean = false,
    val shouldShowKeyboard: Boolean = true,
    val showPopup: Boolean = false,
    val backgroundImages: List<BackgroundImage> = emptyList(),
    val loading: Boolean = false,
    val delayTime: Long,
    val isReuseZipCode: Boolean = false,
) : UiState
