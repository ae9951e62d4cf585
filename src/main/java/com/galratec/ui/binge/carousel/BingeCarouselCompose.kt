/*
 * Shows a themed carousel of binge cards under an uppercase title, inside a padded box with an
 * optional vertical gradient, and shows nothing when the list of states is empty. The title's
 * indent comes from the width the box passes down, so the title lines up with the cards. Card
 * events from the carousel go straight to onEvent. A dismiss button is added at the top end only
 * when the first state asks for one, and it sends a dismiss event through the same callback.
 */
package com.galratec.ui.binge.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import binge.BingeCardEvent
import ui.binge.BingeCardState
import binge.SOLID_GRADIENT_STOPS
import binge.bingeCardV2Theme
import binge.renderDismissButton

import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Fixed dp sizes for the title's indent; only the item width is also handed to the carousel.
 */
private val CAROUSEL_WIDTH = 330.dp
private val CAROUSEL_ITEM_WIDTH = 150.dp
private val CAROUSEL_SPACING = 12.dp

@Composable
fun BingeCarouselCompose(
    states: List<BingeCardState>,
    onEvent: (BingeCardEvent) -> Unit,
    modifier: Modifier = Modifier,
    showBackground: Boolean = true
) {
    bingeCardV2Theme {
        // Returning from the theme block means an empty list draws no box, title or button at all.
        if (states.isEmpty()) return@bingeCardV2Theme

        Box(
            modifier = modifier
                .testTag("binge-carousel-compose")
                .then(
                    if (showBackground) {
                        Modifier.background(Brush.verticalGradient(*SOLID_GRADIENT_STOPS))
                    } else {
                        Modifier
                    }
                )
                .padding(40.dp)
        ) {
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomEnd)
            ) {
                // Width left over beside the carousel and its first card, never negative
                val availableWidth = maxWidth - CAROUSEL_WIDTH
                // For example, a maxWidth of 600dp leaves 270dp and a 120dp spacer, while at 400dp
                // the spacer would be -80dp and is clamped to zero.
                val leftSpacer = availableWidth - CAROUSEL_ITEM_WIDTH
                val leftSpacerWidth = leftSpacer.coerceAtLeast(0.dp)

                Column {
                    // The start padding adds the spacing to the clamped spacer, which gives 132dp
                    // in the 600dp case. The title's own semantics are replaced by only a
                    // traversal index of 1.
                    Text(
                        text = formattedLabelComposable(LabelStringIds.carouselTitle).uppercase(),
                        modifier = Modifier
                            .padding(start = leftSpacerWidth + CAROUSEL_SPACING, bottom = 8.dp)
                            .clearAndSetSemantics { traversalIndex = 1.0f },
                        style = Theme.typography().caption().copy(letterSpacing = 0.08.em)
                    )

                    BingeCarousel(
                        itemWidth = CAROUSEL_ITEM_WIDTH,
                        states = states,
                        onEvent = onEvent
                    )
                }
            }

            // Only the first state is checked, so the flags of later states have no effect here.
            if (states.firstOrNull()?.hasInLayoutDismissButton == true) {
                // Declared after the carousel, so it draws above it, pinned to the padded box's
                // top end.
                Box(modifier = Modifier.align(Alignment.TopEnd)) {
                    val contentDescription = formattedLabelComposable(LabelStringIds.dismissButtonDescription)
                    val defaultEvent = { onEvent(BingeCardEvent.BingeCardDismiss) }
                    renderDismissButton(
                        contentDescription = contentDescription,
                        defaultEvent = defaultEvent,
                        modifier = Modifier
                            .wrapContentSize()
                            .semantics {
                                traversalIndex = 1.0f
                            },
                        true
                    )
                }
            }
        }
    }
}
