/*
 * Immutable content-screen state whose defaults give clickable tiles, a hidden save button, zero
 * selected tiles and no rails or texts.
 */
package com.dortano.feature.useronboarding.compose

import app.onboarding.UserOnboardingRailUiModel as UserOnboardingRail

data class ContentScreenUiState(
    val areTilesClickable: Boolean = true,
    val headerText: String? = null,
    val selectedText: String? = null,
    val selectedTiles: Int = 0,
    val selectedTilesAccessibilityText: String? = null,
    val isSaveButtonVisible: Boolean = false,
    val rails: List<UserOnboardingRail> = emptyList(),
)
