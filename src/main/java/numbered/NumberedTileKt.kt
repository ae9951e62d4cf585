/*
 * Renders one entry of a numbered rail: an optional rank sprite at the bottom-left and the tile at
 * the bottom-right, both inside one Box. NumberedTile derives every size from
 * NumberedItemDimensions. When a scale provider is given, it wraps the Box in a fixed-height
 * layout that widens only by the tile's growth. TileItem stacks a spacer under the tile through
 * NumberedTileLayoutPolicy and scales the tile's width by the same provider. The width lambdas are
 * read during layout, so scale changes relayout without recomposing.
 */
package numbered

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.collections.rails.setTileKey
import com.dortano.ui.collections.tilecomponents.tileTitleHeight
import com.dortano.ui.collections.tilecomponents.tileTuneInBadgeHeight as TuneInBadgeHeight
import com.dortano.ui.core.compose.AspectRatio
import mirovel.numberedItemHeightByMetadataArea
import mirovel.NumberedItemDimensions
import mirovel.SpriteImage
import mirovel.SpriteSource
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import app.collections.ui.CollectionMeta.Sponsor
import ui.tiles.LazyTileWithOptions as lazyTileWithOptions

/**
 * TileItem uses this scale when no provider is given, so the tile keeps its unscaled width.
 */
private val DefaultScaleProvider: () -> Float = { 1f }

@Composable
internal fun NumberedTile(
    lazyItem: LazyItem<TileUiModel>,
    spriteSource: SpriteSource,
    showSprite: Boolean,
    cropX: Int,
    cropY: Int,
    dimensions: NumberedItemDimensions,
    onClick: (TrackableItem) -> Unit,
    onPlaceholderClick: () -> Unit,
    onMoreOptionsClick: (TrackableItem) -> Unit,
    onActionsMenuTooltipRender: (TrackableItem) -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showTitle: Boolean = false,
    isPlaceholder: () -> Boolean = { false },
    scaleProvider: (() -> Float)? = null,
    alphaProvider: (() -> Float)? = null,
    isDimmed: Boolean = false,
    isSelected: Boolean = false,
) {
    val tileWidthDp = dimensions.numberedItemTileWidth()
    val spriteWidthDp = dimensions.numberedItemSpriteWidth()
    val itemWidthDp = dimensions.numberedItemWidth()
    // The height always assumes no sponsor metadata area.
    val tileHeightDp = dimensions.numberedItemHeightByMetadataArea(Sponsor.None)

    // Only with a provider does the container get a fixed size; otherwise the caller's modifier
    // alone sizes the Box. The width counts the sprite only when it is drawn.
    val containerModifier = if (scaleProvider != null) {
        modifier.sizeWithScale(
            initialScaledChildWidth = tileWidthDp,
            initialWidth = if (showSprite) itemWidthDp else tileWidthDp,
            height = tileHeightDp,
            scaleProvider = scaleProvider,
        )
    } else {
        modifier
    }

    Box(
        modifier = containerModifier,
    ) {
        if (showSprite) {
            val spriteModifier = Modifier
                .size(spriteWidthDp, tileWidthDp / AspectRatio.ThreeByFour.ratio)
                .align(Alignment.BottomStart)
            // TileItem's spacer is the title height with a title and the badge height without one.
            // Lifting the sprite by their difference keeps its bottom one badge height below the
            // tile's alignment line in both cases. The coercion stops a negative padding when the
            // title is the shorter of the two.
            val padding = if (showTitle) {
                (tileTitleHeight.dp - TuneInBadgeHeight).coerceAtLeast(0.dp)
            } else {
                0.dp
            }
            SpriteImage(
                lazyItem = lazyItem,
                spriteSource = spriteSource,
                col = cropX,
                cols = cropY,
                applySemantics = isDimmed,
                isFocused = { isSelected },
                alpha = alphaProvider,
                modifier = spriteModifier.padding(bottom = padding),
            )
        }
        TileItem(
            lazyItem = lazyItem,
            index = cropX,
            width = tileWidthDp,
            onClick = onClick,
            onPlaceholderClick = onPlaceholderClick,
            onMoreOptionsClick = onMoreOptionsClick,
            onActionsMenuTooltipRender = onActionsMenuTooltipRender,
            onTooltipDismiss = onTooltipDismiss,
            isSelected = isSelected,
            showTitle = showTitle,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .semantics {
                    // Dimmed tiles get a tag with the loaded item's id; for an item that is not
                    // loaded, the safe calls yield "numbered-tile-null".
                    testTag = when (isDimmed) {
                        true -> "numbered-tile-${(lazyItem as? LazyItem.LoadedItem)?.value?.id?.value}"
                        false -> "numbered-tile"
                    }
                },
            scaleProvider = scaleProvider,
        )
    }
}

@Composable
private fun TileItem(
    lazyItem: LazyItem<TileUiModel>,
    index: Int,
    width: Dp,
    onClick: (TrackableItem) -> Unit,
    onPlaceholderClick: () -> Unit,
    onMoreOptionsClick: (TrackableItem) -> Unit,
    onActionsMenuTooltipRender: (TrackableItem) -> Unit,
    onTooltipDismiss: () -> Unit,
    isSelected: Boolean,
    showTitle: Boolean,
    modifier: Modifier = Modifier,
    scaleProvider: (() -> Float)?,
) {
    // This spacer sits below the tile's span alignment line and reserves room for the title or the
    // badge.
    val padding = if (showTitle) {
        tileTitleHeight.dp
    } else {
        TuneInBadgeHeight
    }
    // NumberedTileLayoutPolicy reads children by position, so the spacer must stay first and the
    // tile second.
    Layout(
        content = {
            Spacer(
                Modifier
                    .height(padding)
                    .fillMaxWidth(),
            )
            lazyTileWithOptions(
                lazyItem = lazyItem,
                onClick = onClick,
                onMoreOptionsClick = onMoreOptionsClick,
                modifier = Modifier.semantics {
                    testTag = "tile"
                    // The key joins the position passed as index with the item's lazy key.
                    setTileKey("$index-${lazyItem.key}")
                },
                isSelected = isSelected,
                loadingTile = onPlaceholderClick,
            )
        },
        modifier = modifier.applyScaledWidth(
            initialWidth = width,
            scaleProvider = scaleProvider ?: DefaultScaleProvider,
        ),
        measurePolicy = NumberedTileLayoutPolicy,
    )
}

// Measures the content at a fixed width (and, if given, a fixed height) and shifts it right by startOffset.
private fun Modifier.scaledLayout(
    targetWidth: () -> Dp,
    targetHeight: Dp? = null,
    startOffset: Dp = 0.dp,
): Modifier = layout { measurable, _ ->
    val width = targetWidth().roundToPx()
    // Without a height, Constraints.fixedWidth leaves the height free from zero to unbounded, so
    // the child picks its own. The incoming constraints are ignored either way.
    val height = targetHeight?.roundToPx()
    val placeable = measurable.measure(
        if (height != null) Constraints.fixed(width, height) else Constraints.fixedWidth(width),
    )
    // The reported size excludes startOffset, so the offset moves the content within the same box.
    layout(placeable.width, placeable.height) {
        // The pixel offset is truncated toward zero, not rounded.
        placeable.place(startOffset.toPx().toInt(), 0)
    }
}

/**
 * The width grows by the child's scaled excess only. With initialWidth 150dp,
 * initialScaledChildWidth 100dp and scale 1.2, the target is 150 + 100 × 0.2 = 170dp, matching the
 * tile growing from 100dp to 120dp under applyScaledWidth.
 */
private fun Modifier.sizeWithScale(
    initialWidth: Dp,
    initialScaledChildWidth: Dp,
    height: Dp,
    scaleProvider: () -> Float,
    itemSpacing: Dp = 0.dp,
): Modifier = scaledLayout(
    targetWidth = { initialWidth + initialScaledChildWidth * (scaleProvider() - 1f) },
    targetHeight = height,
    startOffset = itemSpacing,
)

/**
 * Scales the whole width, so 100dp at scale 1.2 gives 120dp; the height is left to the content.
 */
private fun Modifier.applyScaledWidth(
    initialWidth: Dp,
    scaleProvider: () -> Float,
): Modifier = scaledLayout(
    targetWidth = { initialWidth * scaleProvider() },
)
