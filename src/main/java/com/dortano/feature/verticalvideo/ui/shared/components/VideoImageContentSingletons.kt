/*
 * Holds one shared spinner lambda with AnimatedVisibilityScope as its receiver, so it can be
 * passed directly as AnimatedVisibility content, as RebufferingSpinner does. The spinner is
 * square, four grid columns wide, with a transparent background.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.core.compose.loading.LoadingSpinner
import uikit.gridColumns

internal object VideoImageContentSingletons {
    val loading: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoadingSpinner(
            modifier = Modifier
                .gridColumns(4)
                .aspectRatio(1f),
            transparentBackground = true,
        )
    }
}
