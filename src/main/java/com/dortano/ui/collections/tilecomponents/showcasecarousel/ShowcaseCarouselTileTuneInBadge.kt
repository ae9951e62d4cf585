/*
 * Draws a tune-in badge as one uppercase, bold line of text from badge.toText() on a translucent
 * grey pill, with a soft shadow behind the glyphs and the selected semantics from isSelected.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.dortano.ui.collections.tilecomponents.toText
import com.dortano.ui.design.Theme
import app.tiles3.TuneInBadgeUiModel

/**
 * The background is applied before the padding, so the grey circle shape fills the 16 by 4 dp
 * padding around the text; with the order swapped, the fill would cover only the area behind the
 * glyphs.
 */
@Composable
fun ShowcaseCarouselTileTuneInBadge(
    badge: TuneInBadgeUiModel,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier,
) = Text(
    modifier = modifier
        .testTag("showcase-carousel-tile-tune-in-badge")
        .background(
            Color(0x66444444),
            CircleShape,
        )
        .padding(horizontal = 16.dp, vertical = 4.dp)
        .withSelectedSemantics(isSelected),
    text = badge.toText().uppercase(),
    style = Theme.typography.badge.copy(
        shadow = Shadow(color = Color(0x40000000), blurRadius = 4f),
    ),
    fontWeight = FontWeight(700),
    letterSpacing = 0.08.em,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
)
