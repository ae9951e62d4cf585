/*
 * Draws a full-width, light-grey strip holding one centred line of upper-cased badge text in the
 * theme's core primary colour. The strip's height and text style are read from
 * LocalTileDimensionProvider during composition.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import app.format.LocalTileDimensionProvider
import app.tiles3.TuneInBadgeUiModel

@Composable
internal fun TuneInBadge169(badge: TuneInBadgeUiModel, modifier: Modifier = Modifier) {
    // Modifier order matters here: the caller's modifier comes first, and background is applied
    // before height and padding, so the grey also covers the 16 dp horizontal padding.
    Box(
        modifier = modifier
            .background(Color(0xFFE7E7E7))
            .height(LocalTileDimensionProvider.current.tuneInBadgeHeight)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Ellipsis with maxLines 1 keeps long badge text on a single line inside the fixed strip
        // height.
        Text(
            text = badge.toText().uppercase(),
            color = Theme.colorScheme.core.primary,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.08.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalTileDimensionProvider.current.tuneInBadgeTextStyle,
        )
    }
}
