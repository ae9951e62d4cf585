/*
 * Renders one tile from a VodTileUiModel by passing its image, id and flags to TileScaffold and
 * layering optional badges, an action-dots button and a bottom title inside it. Override image
 * errors go to the caller through a keyed effect. A long press sets local tooltip state, and that
 * state decides whether the model's title is drawn.
 */
package com.dortano.ui.collections.tiles.vod

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.format.applyTileCustomSemanticActions
import app.tiles3.VodTileUiModel

import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.DeferredTileTitle
import com.dortano.ui.collections.tilecomponents.TuneInBadge
import com.dortano.ui.collections.tilecomponents.PremiumBadge

import responsive.responsiveValue

import ui.common.OverrideImageError

@Composable
fun VodTile(
    model: VodTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    modifier: Modifier = Modifier,
    isMoreOptionsEnabled: Boolean = false,
    cornerRadius: Dp = 8.dp,
) {
    // The effect exists only while the error set is non-empty, and it is keyed on that set, so
    // onImageErrors fires again only when a different set arrives.
    if (model.overrideImageErrors.isNotEmpty()) {
        LaunchedEffect(model.overrideImageErrors) {
            onImageErrors(model.overrideImageErrors)
        }
    }
    // Keyed on the image URL, so the flag resets to false whenever the tile shows a new
    // background. Only the long-click handler sets it to true.
    var isTooltipVisible by remember(model.backgroundImageUrl) { mutableStateOf(false) }
    // The tile node carries the accessibility description; with a null title it gets an empty
    // string.
    val elementModifier = modifier.applyTileCustomSemanticActions(model.moreOptions, onMoreOptionsClick)
        .semantics(mergeDescendants = false) {
            contentDescription = model.title ?: ""
        }

    // A present tuneInBadge both disables the tile and draws that badge as an overlay. Downloaded
    // assets render in placeholder mode.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = elementModifier,
        isPlaceholder = model.isDownloadedAsset,
        isEnabled = model.tuneInBadge == null,
        cornerSize = cornerRadius,
        onLongClick = { isTooltipVisible = true },
        contentOverlay = { model.tuneInBadge?.let { TuneInBadge(it) } },
        onClick = onClick,
        content = {
            if (model.showPremiumBadge) {
                PremiumBadge(modifier = Modifier.align(Alignment.TopEnd))
            }

            if (model.moreOptions) {
                // The dots appear only when moreOptions is true, and their tooltip only when
                // isMoreOptionsEnabled is also true.
                ActionDots(
                    onClick = onMoreOptionsClick,
                    modifier = Modifier.align(Alignment.BottomEnd),
                    showTooltip = isMoreOptionsEnabled,
                    onTooltipClick = onTooltipDismiss,
                    onTooltipShown = onActionsMenuTooltipRender,
                )
            }

            DeferredTileTitle(
                modifier = Modifier
                    .padding(
                        start = responsiveValue(8.dp, 12.dp),
                        top = 0.dp,
                        end = responsiveValue(8.dp, 12.dp),
                        bottom = responsiveValue(32.dp, 40.dp),
                    )
                    .align(Alignment.BottomStart)
                    .clearAndSetSemantics { },
                text = {
                    when {
                        // fallbackTitle wins even after a long press. The title shows only while
                        // the tooltip flag is false, so title "A" with no fallback becomes null
                        // after a long press.
                        model.fallbackTitle != null -> model.fallbackTitle
                        model.title != null && !isTooltipVisible -> model.title
                        else -> null
                    }
                },
            )
        },
    )
}
