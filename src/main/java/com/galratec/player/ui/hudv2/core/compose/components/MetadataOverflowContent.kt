/*
 * Lays out a rounded surface card with side and bottom margins. A text column on the left shows an
 * optional title, subtitle, caller-supplied metadata row and description, and an optional
 * icon-only "more" button sits on the right. Each field of MetadataOverflowData is rendered only
 * when non-null, so absent fields take no slot in the 8dp column spacing. A small handle bar is
 * painted centred near the card's top edge. The side margin depends on the window width size
 * class.
 */
package com.galratec.player.ui.hudv2.core.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonTertiaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import responsive.grid.whenWindowWidthSizeClass

/**
 * Metadata overflow content with title, subtitle, metadata row, description, and overflow button.
 */
@Composable
fun MetadataOverflowContent(
    data: MetadataOverflowData,
    modifier: Modifier = Modifier,
) {
    val outerHorizontalPadding = OuterHorizontalPaddingDp
    // Captured here and used inside the drawBehind lambda to colour the handle bar.
    val strokeColor = Theme.colorScheme.text.secondary
    val focusSource = remember { MutableInteractionSource() }
    // Modifier order matters: the outer paddings come before background, so the margins stay
    // transparent. The final 32dp padding comes after drawBehind, so the handle is drawn relative
    // to the whole card while the content is inset.
    Row(
        modifier = modifier
            .padding(horizontal = outerHorizontalPadding)
            .padding(bottom = 40.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = Theme.colorScheme.screen.surface,
                shape = RoundedCornerShape(8.dp),
            )
            .clickable(interactionSource = focusSource, indication = null) {}
            .drawBehind {
                val indicatorWidth = 50.dp.toPx()
                val indicatorHeight = 4.dp.toPx()
                val top = 6.dp.toPx()
                val radius = 8.dp.toPx()
                // Centres the bar horizontally. Example: a 400px card with a 100px bar (50dp at
                // density 2) gives startX = 150.
                val startX = (size.width - indicatorWidth) / 2
                drawRoundRect(
                    color = strokeColor,
                    topLeft = Offset(startX, top),
                    size = Size(indicatorWidth, indicatorHeight),
                    cornerRadius = CornerRadius(radius),
                )
            }
            .padding(32.dp),
    ) {
        // weight(1f) gives the column whatever width the button leaves, so long text wraps instead
        // of pushing the button out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            data.title?.let {
                Text(text = it, style = Theme.typography.title)
            }

            data.subtitle?.let {
                Text(text = it, style = Theme.typography.titleSmall)
            }

            // A composable lambda invoked in place, so it shares the column's spacing with the
            // texts.
            data.metadataRowContent?.invoke()

            data.description?.let {
                Text(text = it, style = Theme.typography.body)
            }
        }

        // The button has empty text and shows only the icon; the same label serves as both the
        // content description and the test tag.
        data.onMoreClick?.let { onMore ->
            ButtonTertiaryDark(
                onClick = onMore,
                text = "",
                icon = {
                    Icon(
                        painter = painterResource(DrawableResourceIds.moreIcon),
                        contentDescription = formattedLabelComposable(LabelStringIds.more),
                    )
                },
                testTag = formattedLabelComposable(LabelStringIds.more),
                modifier = Modifier.padding(start = 16.dp),
            )
        }
    }
}

/**
 * Picks one of three margins by window width size class; only the last value differs, at 160dp.
 */
private val OuterHorizontalPaddingDp: Dp
    @Composable
    get() = whenWindowWidthSizeClass(
        40.dp,
        40.dp,
        160.dp,
    )
