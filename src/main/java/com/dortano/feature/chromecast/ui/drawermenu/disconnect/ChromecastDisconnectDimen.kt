/*
 * Holds spacing, text-size and margin values for the Chromecast disconnect drawer. Its composable
 * getters choose a compact or medium value through responsiveValue during composition.
 */
package com.dortano.feature.chromecast.ui.drawermenu.disconnect

import androidx.compose.runtime.Composable

import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.mediumStyle

import responsive.responsiveValue

import androidx.compose.ui.text.TextStyle

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal val smallSpacing = 16.dp
internal val mediumSpacing = 24.dp
internal val largeSpacing = 32.dp
internal val xxlSpacing = 64.dp

/**
 * This is far larger than the 16 to 64 dp spacing steps above.
 */
internal val extraLargeSpacing = 312.dp

internal val mediumSpacingValue = 24.dp

/**
 * Compact layouts use the bold style and medium layouts use the medium style.
 */
internal val deviceStyle: TextStyle
    @Composable
    get() = responsiveValue(compact = boldStyle(), medium = mediumStyle())

internal val deviceTextFontSize: TextUnit
    @Composable
    get() = responsiveValue(compact = 20.sp, medium = 16.sp)

/**
 * On medium layouts this reuses xxlSpacing, so changing that constant also moves this margin and
 * mediaTextStartMargin.
 */
internal val deviceTextStartMargin: Dp
    @Composable
    get() = responsiveValue(compact = 32.dp, medium = xxlSpacing)

internal val deviceTextTopMargin: Dp
    @Composable
    get() = responsiveValue(compact = 32.dp, medium = 28.dp)

internal val mediaTextEndMargin: Dp
    @Composable
    get() = responsiveValue(compact = 32.dp, medium = 16.dp)

internal val mediaTextFontSize: TextUnit
    @Composable
    get() = responsiveValue(compact = 18.sp, medium = 14.sp)

internal val mediaTextStartMargin: Dp
    @Composable
    get() = responsiveValue(compact = 32.dp, medium = xxlSpacing)

internal val mediaTextTopMargin: Dp
    @Composable
    get() = responsiveValue(compact = 16.dp, medium = 5.dp)

/**
 * The values are passed positionally, so which one applies to which layout follows
 * responsiveValue's parameter order; buttonHeight does the same.
 */
internal val bottomSpaceSize: Dp
    @Composable
    get() = responsiveValue(48.dp, 54.dp)

internal val buttonHeight: Dp
    @Composable
    get() = responsiveValue(48.dp, 40.dp)
