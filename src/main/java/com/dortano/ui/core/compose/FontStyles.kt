/*
 * Builds text styles that pair the current theme's font family with a fixed weight (700, 500 or
 * 350), and returns the typography's body style unchanged.
 */
package com.dortano.ui.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.font.FontWeight
import com.dortano.ui.design.Theme
import androidx.compose.ui.text.TextStyle as TextStyleSet

@Composable
@ReadOnlyComposable
fun boldStyle(): TextStyleSet {
    val font = Theme.typography.font
    // Only family and weight are set; size, colour and the rest stay unspecified, for callers to
    // merge or default.
    return TextStyleSet(
        fontFamily = font,
        fontWeight = FontWeight.W700
    )
}

@Composable
@ReadOnlyComposable
fun mediumStyle(): TextStyleSet {
    val font = Theme.typography.font
    return TextStyleSet(
        fontFamily = font,
        fontWeight = FontWeight.W500
    )
}

@Composable
@ReadOnlyComposable
fun bookStyle(): TextStyleSet {
    val font = Theme.typography.font
    // Weight 350 lies between 300 and 400, so a family without it falls back by Compose's
    // weight-matching rules.
    return TextStyleSet(
        fontFamily = font,
        fontWeight = FontWeight(350)
    )
}

/** The body text style of the current typography, as the auth screens' message text uses it. */
@Composable
fun bodyTextStyle(): TextStyleSet = Theme.typography.bodyMedium
