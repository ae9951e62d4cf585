/*
 * Provides two composable lambdas from a singleton: one draws a bare 52 by 4 dp spacer, the other
 * wraps that spacer in a rounded Surface tinted with the theme's primary surface color, padded 12
 * dp above and 4 dp below.
 */
package com.galratec.feature.zentabex.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

internal object VelsaVelComposables {
    val spacerComposable: @Composable () -> Unit = { SpacerContent() }
    val actionsComposable: @Composable () -> Unit = { ActionsContent() }
}

@Composable
private fun ActionsContent() {
    // The spacer is the Surface's only content, so it alone sets the pill's size.
    Surface(
        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        shape = RoundedCornerShape(28.dp),
        color = Theme.colorScheme.surface.primary,
        content = VelsaVelComposables.spacerComposable,
    )
}

@Composable
private fun SpacerContent() {
    Spacer(Modifier.width(52.dp).height(4.dp))
}
