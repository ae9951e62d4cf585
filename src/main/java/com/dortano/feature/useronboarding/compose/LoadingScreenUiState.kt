/*
 * Loading screen state, defaulting to hidden with an empty title and zero duration.
 */
package com.dortano.feature.useronboarding.compose

import kotlin.time.Duration

data class LoadingScreenUiState(
    val shouldDisplay: Boolean = false,
    val assetTitle: String = "",
    val loadingTime: Duration = Duration.ZERO,
)
