/*
 * Gives the disconnect drawer's media text colour, choosing tone8 on compact layouts and tone9 on
 * medium ones.
 */
package com.dortano.feature.chromecast.ui.drawermenu.disconnect

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.dortano.ui.core.compose.tone8
import com.dortano.ui.core.compose.tone9

import responsive.responsiveValue

internal val mediaTextColor: Color
    @Composable
    get() = responsiveValue<Color>(compact = tone8, medium = tone9)
