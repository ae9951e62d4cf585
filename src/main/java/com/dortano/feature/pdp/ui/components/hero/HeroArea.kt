/*
 * Assembles the product hero from three slots: the PdpTrailer player, PdpBody and the CTA list,
 * which HeroAreaScaffold lays out by screen size. On tablets the body and CTAs are drawn over the
 * bottom-left of the centered player; on any other size all three stack in a Column. PdpTrailer
 * and the CTAs send PdpEvent values to onEvent, and PdpBody position changes go to
 * onPlayerProgress.
 */
package com.dortano.feature.pdp.ui.components.hero

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import pdp.ui.cta.renderCtas
import com.dortano.player.ui.StringViewId
import app.content.ui.PdpEvent
import app.content.ui.PdpUiModel
import device.getScreenSize
import pdp.PdpConstants
import screen.ScreenSize

@Composable
internal fun HeroArea(
    model: PdpUiModel,
    progress: Float,
    onEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier,
    onPlayerProgress: (Float, Int) -> Unit = { _, _ -> }
) {
    // remember has no key, so the view id is built from the atomId seen on first composition and
    // kept across recompositions, even if a later model has a different atomId.
    val videoId = remember { StringViewId(model.heroUiModel.atomId) }.value

    HeroAreaScaffold(
        modifier = modifier,
        modifierContent = { playerModifier ->
            PdpTrailer(
                playerId = videoId,
                model = model,
                modifier = playerModifier,
                onEvent = onEvent,
                progress = progress,
            )
        },
        firstContent = {
            PdpBody(
                model = model.heroUiModel,
                modifier = Modifier.padding(horizontal = PdpConstants.HorizontalPadding),
                onPositionChanged = onPlayerProgress
            )
        },
        secondContent = {
            renderCtas(
                ctaList = model.ctas,
                onEvent = onEvent,
                modifier = Modifier
                    .padding(
                        start = PdpConstants.HorizontalPadding,
                        top = PdpConstants.iconSize,
                        end = PdpConstants.HorizontalPadding,
                        bottom = PdpConstants.iconSize,
                    )
            )
        }
    )
}

@Composable
private fun HeroAreaScaffold(
    modifier: Modifier = Modifier,
    modifierContent: @Composable (Modifier) -> Unit = {},
    firstContent: @Composable () -> Unit = {},
    secondContent: @Composable () -> Unit = {}
) {
    if (getScreenSize() == ScreenSize.tablet) {
        // Player fills the box, the content column is laid over its bottom.
        Box(modifier = modifier) {
            // The player's modifier comes from the scaffold; here it centers the player, and the
            // Column declared after it is drawn on top of it in the Box.
            modifierContent(Modifier.align(Alignment.Center))
            Column(
                modifier = Modifier.align(Alignment.BottomStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                firstContent()
                secondContent()
            }
        }
    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // In the column layout the player gets an empty Modifier, so it keeps its own size and
            // sits first, above the body and CTAs.
            modifierContent(Modifier)
            firstContent()
            secondContent()
        }
    }
}
