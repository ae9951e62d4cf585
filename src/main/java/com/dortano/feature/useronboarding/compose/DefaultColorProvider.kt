/*
 * Supplies a single fixed fallback color wherever a color-producing lambda is expected.
 */
package com.dortano.feature.useronboarding.compose

import androidx.compose.ui.graphics.Color

internal object DefaultColorProvider : () -> Color {
    override fun invoke(): Color = Color(0x0)
}
