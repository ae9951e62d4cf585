/*
 * Holds everything the onboarding screen renders; defaults start loading, with no ambient color,
 * so the fallback gradient color applies.
 */
package com.dortano.feature.useronboarding.compose

import com.dortano.ui.arch.UiState

data class UserOnboardingUiState(
    val isLoading: Boolean = true,
    val ambientColor: String? = null,
    val loadingImages: LoadingImages = LoadingImages(),
    val contentPageState: ContentScreenUiState = ContentScreenUiState(),
    val loadingPageState: LoadingScreenUiState = LoadingScreenUiState(),
) : UiState
