/*
 * Renders a one-tile showcase rail whose tile scales with the rail's vertical position in the
 * list, and reports impressions and clicks with the rail's viewport position. The rail's item
 * offset comes from the shared LazyListLayoutInfo state. itemOffsetFraction turns that offset into
 * a fraction clamped to 0..1. The composable applies the fraction through a graphics layer and
 * also gives ShowcaseTile a remapped version of it. The click, CTA and sponsor-display callbacks
 * from the tile are wrapped so they all carry the same ViewportPosition: the rail's index as the
 * row and 0 as the column.
 */
package com.dortano.ui.collections.rails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.collections.tiles.showcase.ShowcaseTile
import com.dortano.ui.collections.tiles.showcase.ShowcaseTilePlayerArgs
import com.dortano.ui.core.compose.LocalAccessibilityState as LocalA11yState
import com.dortano.ui.core.compose.viewport.trackViewport
import collections.cta.CollectionsCtaSetUiModel
import responsive.responsiveValue
import app.pager.mapRange
import app.pager.scaleOffsetInt
import app.collections.ui.ShowcaseCollectionUiModel as ShowcaseCollectionModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import ui.common.timedRule
import kotlin.time.Duration

@Composable
internal fun ShowcaseCollection(
    model: ShowcaseCollectionModel,
    index: Int,
    layoutInfo: State<LazyListLayoutInfo>,
    onTileClick: (TrackableItem, ViewportPosition) -> Unit,
    onCtaClick: (TrackableItem, CollectionsCtaSetUiModel.Type, ViewportPosition) -> Unit,
    onSponsorAdDisplay: (TrackableItem.Id, ViewportPosition) -> Unit,
    onSponsorAdFail: (TrackableItem.Id) -> Unit,
    player: @Composable ShowcaseTilePlayerArgs.() -> Unit,
    hasActivePlayback: (TrackableItem.Id) -> Boolean,
    isContentPaused: (TrackableItem.Id) -> Boolean,
    onImpressionsVisibilityTracker: (
        collectionId: String,
        railId: String,
        typeId: Int,
        positionInRail: ViewportPosition,
        types: List<String>?,
        styles: String?,
    ) -> Unit,
    modifier: Modifier = Modifier,
    duration: Duration = Duration.ZERO,
) {
    // Only the first entry of the tiles collection is shown or tracked by this rail.
    val playable = model.tiles.first()
    // Wrapping the load call in key(playable) ties its composition group to the current first
    // tile, so a different first tile starts a fresh group.
    key(playable) {
        model.tiles.loadItemAt(0)
    }
    // Fraction derived from the rail's offset inside the visible viewport
    val scrollFraction by remember {
        // derivedStateOf makes readers of scrollFraction invalidate only when the computed
        // fraction changes, not on every layout pass. The remember has no keys, so it keeps the
        // index and layoutInfo from the first composition.
        derivedStateOf { layoutInfo.value.itemOffsetFraction(index) }
    }
    // Only a loaded item has an id to check for playback, so a tile that is still loading counts
    // as not playing.
    val hasActive = if (playable is LazyItem.LoadedItem) {
        hasActivePlayback(playable.value.id)
    } else {
        false
    }
    val isA11yActive = LocalA11yState.current
    // Scroll scaling is off in previews, while accessibility is active and while this tile is
    // playing, so in those cases the tile stays at full size.
    val isScaleEnabled = !LocalInspectionMode.current && !isA11yActive && !hasActive

    Box(modifier = modifier) {
        val viewportPositionInRail = ViewportPosition(ViewportPosition.Vertical(index), ViewportPosition.Horizontal(0))
        val tileModifier = Modifier
            .testTag("showcase-tag-" + model.id.value)
            .graphicsLayer {
                // scrollFraction is read inside the layer block, so scrolling updates the layer
                // scale without recomposing. An index that is not visible gives a fraction of 0,
                // which scales the tile to nothing when scaling is on.
                val scale = if (isScaleEnabled) scrollFraction else 1f
                scaleX = scale
                scaleY = scale
            }
            .fillMaxWidth()
            .padding(bottom = bottomPadding)
            .trackViewport(
                timedRule = timedRule,
            ) {
                // Metadata exists only for a loaded item that is a TrackableItem. Otherwise types
                // and styles are sent as null.
                val trackingMetadata = if (playable is LazyItem.LoadedItem) {
                    (playable.value as? TrackableItem)?.trackingMetadata
                } else {
                    null
                }
                // The arguments map in order to collectionId, railId, typeId, position, types and
                // styles. The tile key fills collectionId, the model id fills railId, and typeId
                // is always 0.
                onImpressionsVisibilityTracker(
                    playable.key,
                    model.id.value,
                    0,
                    viewportPositionInRail,
                    trackingMetadata?.typesUsed,
                    trackingMetadata?.styleMap,
                )
            }
        // scale is passed as a lambda so the tile reads scrollFraction only when it evaluates it.
        // During active playback it stays 1; otherwise the fraction goes through mapRange with
        // 0.98..1.0 and 0..1.
        ShowcaseTile(
            playable = playable,
            scale = {
                if (hasActive) 1f else scrollFraction.mapRange(0.98f, 1.0f, 0.0f, 1.0f)
            },
            onTileClick = { item -> onTileClick(item, viewportPositionInRail) },
            onCtaClick = { item, ctaType -> onCtaClick(item, ctaType, viewportPositionInRail) },
            onSponsorAdDisplay = { tileId -> onSponsorAdDisplay(tileId, viewportPositionInRail) },
            onSponsorAdFail = onSponsorAdFail,
            player = player,
            hasActivePlayback = hasActivePlayback,
            isContentPaused = isContentPaused,
            modifier = tileModifier,
            duration = duration,
        )
    }
}

/**
 * The getter is read during composition so that responsiveValue can choose between 16.dp and
 * 24.dp.
 */
private val bottomPadding: Dp
    @Composable get() = responsiveValue(16.dp, 24.dp)

/**
 * Returns 0 when the item at index is not among the visible items. Otherwise its offset goes
 * through scaleOffsetInt over -viewportEndOffset..viewportEndOffset with 0.65f, and the result is
 * clamped, so 1.3 becomes 1 and -0.2 becomes 0.
 */
private fun LazyListLayoutInfo.itemOffsetFraction(index: Int): Float {
    val itemInfo = visibleItemsInfo.find { it.index == index }
    val viewportSize = viewportEndOffset
    val offset = itemInfo?.offset ?: return 0f
    return offset.scaleOffsetInt(
        -viewportSize,
        viewportSize,
        0.65f,
    ).coerceIn(0f, 1f)
}
