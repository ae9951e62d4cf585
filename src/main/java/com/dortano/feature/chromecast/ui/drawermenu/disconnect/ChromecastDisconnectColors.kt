package com.dortano.feature.chromecast.ui.drawermenu.disconnect

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.dortano.ui.core.compose.PeacockColors

import responsive.responsiveValue

/**
 * Compact layouts use Tone8 and expanded layouts use Tone9.
 */
internal val mediaTextColor: Color
    @Composable
    get() = responsiveValue<Color>(compact = PeacockColors.Tone8, expanded = PeacockColors.Tone9)
