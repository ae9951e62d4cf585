/*
 * Draws one cell of a two-row sprite sheet, optionally crossfading from row 0 to row 1 of the same
 * column. SpriteImage fills its constraints and stacks up to two NumberedTileImage layers of equal
 * size. NumberedTileImage picks a loader by SpriteSource variant: URL sources go to
 * AsyncSpriteImage with a flat cell index, and painter sources go to CroppedSpriteImage.
 * CroppedSpriteImage clips and shifts the painter's whole image so that only the chosen cell
 * shows.
 */
package mirovel

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import coil3.compose.AsyncImagePainter
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.image.compose.AsyncSpriteImage
import app.tiles3.TileUiModel

@Composable
private fun CroppedSpriteImage(
    painter: AsyncImagePainter,
    col: Int,
    row: Int,
    cols: Int,
    rows: Int,
    modifier: Modifier = Modifier,
) {
    Spacer(
        modifier.drawWithContent {
            val intrinsicSize = painter.intrinsicSize
            // Until the painter reports a size the cell cannot be located, so nothing is drawn.
            if (intrinsicSize == Size.Unspecified) return@drawWithContent
            // The sheet is split evenly: a 400x200 image with 4 cols and 2 rows gives 100x100
            // cells, and col 2, row 1 starts at (200, 100).
            val tileWidth = intrinsicSize.width / cols
            val tileHeight = intrinsicSize.height / rows
            val offsetX = col * tileWidth
            val offsetY = row * tileHeight

            val drawContext = drawContext
            val previousSize = drawContext.size
            drawContext.canvas.save()
            try {
                // The clip is set before the shift, so it stays a cell-sized box at the origin,
                // and the shifted image shows only the wanted cell there, at its intrinsic pixel
                // size.
                drawContext.transform.clipRect(
                    left = 0f,
                    top = 0f,
                    right = tileWidth,
                    bottom = tileHeight,
                    clipOp = ClipOp.Intersect,
                )
                drawContext.transform.translate(left = -offsetX, top = -offsetY)
                try {
                    with(painter) {
                        draw(intrinsicSize)
                    }
                } finally {
                    // The shift is undone even if drawing throws, before restore resets the clip.
                    drawContext.transform.translate(left = offsetX, top = offsetY)
                }
            } finally {
                drawContext.canvas.restore()
                drawContext.size = previousSize
            }
        },
    )
}

@Composable
private fun NumberedTileImage(
    spriteSource: SpriteSource,
    col: Int,
    cols: Int,
    modifier: Modifier = Modifier,
    row: Int = 0,
    alpha: () -> Float = { 1f },
) {
    // Reading alpha inside graphicsLayer means a changing value updates the layer without
    // recomposing.
    val napkinImageModifier = modifier
        .graphicsLayer {
            this.alpha = alpha()
        }
        .testTag("numbered-sprite-image")
    // Each branch gets the same modifier, so the fade and test tag apply whichever loader draws.
    when (spriteSource) {
        is SpriteSource.GlideUrl -> {
            // The loader crops the cell from index, columns and rows; no cell size is known here.
            AsyncSpriteImage(
                url = spriteSource.url.orEmpty(),
                cacheKey = spriteSource.url.orEmpty(),
                index = row * cols + col,
                columns = cols,
                rows = 2,
                spriteSize = 0,
                modifier = napkinImageModifier,
                alignment = Alignment.TopStart,
                contentScale = ContentScale.Crop,
            )
        }

        is SpriteSource.CoilPainter -> {
            CroppedSpriteImage(
                painter = spriteSource.painter,
                col = col,
                row = row,
                cols = cols,
                rows = 2,
                modifier = napkinImageModifier,
            )
        }
    }
}

@Composable
internal fun SpriteImage(
    lazyItem: LazyItem<TileUiModel>,
    spriteSource: SpriteSource,
    col: Int,
    cols: Int,
    applySemantics: Boolean,
    isFocused: () -> Boolean,
    alpha: (() -> Float)?,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = modifier.semantics(mergeDescendants = false) {
            // When the item is not loaded, the id in the tag is null.
            if (applySemantics) {
                val id = (lazyItem as? LazyItem.LoadedItem)?.value?.id
                testTag = when (isFocused()) {
                    true -> "numbered-sprite-image-focused-$id"
                    false -> "numbered-sprite-image-unfocused-$id"
                }
            }
        },
        contentAlignment = Alignment.Center,
    ) {
        // Both layers get this same size, so they overlap exactly in the centered box.
        val imageModifier = Modifier.size(maxWidth, maxHeight)

        NumberedTileImage(
            spriteSource = spriteSource,
            col = col,
            cols = cols,
            modifier = imageModifier,
            row = 0,
            // The lower image fades out by the same amount the upper image fades in, if there is one.
            alpha = if (alpha == null) { { 1f } } else { { 1f - alpha() } },
        )

        // Without an alpha lambda only row 0 shows, fully opaque. With one, alpha 0.25 draws row 0
        // at 0.75 and row 1 on top at 0.25.
        if (alpha != null) {
            NumberedTileImage(
                spriteSource = spriteSource,
                col = col,
                cols = cols,
                modifier = imageModifier,
                row = 1,
                alpha = alpha,
            )
        }
    }
}
