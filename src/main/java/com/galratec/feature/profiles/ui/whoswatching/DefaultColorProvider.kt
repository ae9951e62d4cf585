package com.galratec.feature.profiles.ui.whoswatching

import androidx.compose.ui.graphics.Color

/**
 * Fallback color provider for the gradient background.
 */
internal object DefaultColorProvider : () -> Color {
    /**
     * Unspecified here, so no fallback color is supplied beyond the default.
     */
    override fun invoke(): Color = Color.Unspecified
}
