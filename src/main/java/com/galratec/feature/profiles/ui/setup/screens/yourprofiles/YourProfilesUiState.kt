/*
 * Describes the profile-setup screen's state: the persona list, the current index, the loading and
 * feature flags, the app logo, and the colour fallbacks. Every field has a default, so
 * defaultState has no personas, index 0, and loading off.
 */
package com.galratec.feature.profiles.ui.setup.screens.yourprofiles

import androidx.compose.ui.graphics.Color
import com.galratec.feature.profiles.ui.setup.model.SetupProfileItemUiModel
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

data class YourProfilesUiState(
    val personas: List<SetupProfileItemUiModel> = listOf(),
    val currentIndex: Int = 0,
    val fallbackGradientColor: Color? = null,
    val isLoading: Boolean = false,
    val hasDataSettings: Boolean = false,
    val teenProfileTypeSelectorEnabled: Boolean = false,
    val appLogo: AppLogoUiModel? = null,
    val avatarColors: Map<Int, Color> = emptyMap(),
) : UiState {
    companion object {
        val defaultState = YourProfilesUiState()
    }
}
