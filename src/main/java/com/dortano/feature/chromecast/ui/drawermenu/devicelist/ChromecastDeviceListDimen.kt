/*
 * Device-list sizes. Most are composable getters choosing between two values through lightTheme;
 * dividerThickness is a fixed 1.dp readable outside composition.
 */
package com.dortano.feature.chromecast.ui.drawermenu.devicelist

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import formfactor.lightTheme

@get:Composable
internal val deviceTextMargin
    get() = 24.dp.lightTheme(16.dp)

internal val dividerThickness = 1.dp

@get:Composable
internal val dividerMargin
    get() = 32.dp.lightTheme(48.dp)

@get:Composable
internal val headerFontSize
    get() = 20.sp.lightTheme(14.sp)

@get:Composable
internal val deviceFontSize
    get() = 18.sp.lightTheme(14.sp)

@get:Composable
internal val headerMargin
    get() = 40.dp.lightTheme(64.dp)

@get:Composable
internal val deviceMargin
    get() = 40.dp.lightTheme(68.dp)

/**
 * A unitless Float, passing three candidates to lightTheme, unlike the two-value dp and sp
 * getters.
 */
@get:Composable
internal val itemsMaxHeight
    get() = 2.5f.lightTheme(3.5f, 4.5f)

@get:Composable
internal val deviceCellHeight
    get() = 88.dp.lightTheme(56.dp)
