/*
 * Immutable screen state whose fields all default, so WhosWatchingUiState() is an empty,
 * non-loading state; changes go through copy().
 */
package com.galratec.feature.profiles.ui.whoswatching.components

import androidx.compose.ui.graphics.Color
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

/**
 * currentIndex defaults to 0 even when personas is empty.
 */
public data class WhosWatchingUiState(
    val personas: List<Persona> = emptyList(),
    val currentIndex: Int = 0,
    val fallbackGradientColor: Color? = null,
    val isLoading: Boolean = false,
    val hasDataSettings: Boolean = false,
    val appLogo: AppLogoUiModel? = null,
    val avatarColors: Map<Int, Color> = emptyMap(),
) : UiState
