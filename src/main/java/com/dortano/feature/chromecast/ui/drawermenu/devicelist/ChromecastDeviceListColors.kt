/*
 * Composable color getters for the device list, each choosing between two colors through
 * lightTheme, so they can only be read from composable code.
 */
package com.dortano.feature.chromecast.ui.drawermenu.devicelist

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dortano.ui.core.compose.tone3
import com.dortano.ui.core.compose.tone4
import com.dortano.ui.core.compose.tone8
import com.dortano.ui.core.compose.tone9
import formfactor.lightTheme

@get:Composable
internal val headerTextColor
    get() = tone4.lightTheme(tone3)

/**
 * Color.Unspecified leaves the text color to the surrounding style for that choice.
 */
@get:Composable
internal val deviceTextColor
    get() = Color.Unspecified.lightTheme(Color.Black)

@get:Composable
internal val iconColor
    get() = tone8.lightTheme(tone9)
