/*
 * Composition local carrying a single Color, which is Color.Unspecified wherever no provider sets
 * one.
 */
package com.galratec.ui.designsystem

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

val LocalColorProvider: ProvidableCompositionLocal<Color> = compositionLocalOf { Color.Unspecified }
