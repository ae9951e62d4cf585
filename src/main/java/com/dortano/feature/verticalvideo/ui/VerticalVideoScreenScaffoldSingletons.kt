/*
 * Holds two composable lambdas: one draws nothing, and the other fills the available space with
 * the theme's primary background color.
 */
package com.dortano.feature.verticalvideo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.design.Theme

private object VerticalVideoScreenScaffoldSingletons {
    /**
     * These are stored once as object properties, so every read returns the same lambda instance.
     */
    val emptyLambda: @Composable () -> Unit = { emptyContent() }
    val contentLambda: @Composable () -> Unit = { contentComposable() }

    @Composable
    private fun emptyContent() {
    }

    @Composable
    private fun contentComposable() {
        // Spacer draws nothing itself, so only the modifier's size and background show.
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.colorScheme.background.primary),
        )
    }
}
