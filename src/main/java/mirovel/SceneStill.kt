/*
 * Draws a 16:9 clickable tile for a numbered item: a scene image, two gradient layers over it, and
 * then a caller-supplied player slot. LazySceneStill picks between a placeholder and the loaded
 * tile based on the lazy item's state. Both paths go through SceneStillScaffold, which measures
 * its box in pixels and stacks content, gradients and overlay in that order. A feature flag
 * chooses the image loader at composition time. A failed load is logged with an error code that
 * depends on whether the URL was missing.
 */
package mirovel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import app.coil.AsyncImage
import app.coil.buildImageRequest as imageRequestData
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.placeholder.placeholder
import app.report.ErrorReport
import com.dortano.core.lazyload.LazyItem
import com.dortano.ui.collections.tilecomponents.applyTileSizing as tileFrame
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage as PeacockAsyncImage
import app.tiles3.NumberedTileUiModel
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import kotlin.math.tan
import logging.Log
import logging.MarkerFactory

/**
 * The log marker depends on the URL. A null or empty url gets the "Top10SceneImageNotFound" code
 * with the Clip dependency, and the message leaves out the url. Any other url gets
 * "Top10SceneImageError", and the message includes the url.
 */
private fun reportImageLoadFailure(
    backgroundImageUrl: NumberedTileUiModel.SceneImageUrl,
    tileId: String,
) {
    if (backgroundImageUrl.url.isNullOrEmpty()) {
        Log.error(
            marker = ErrorReport(dependency = ErrorReport.Dependency.Clip)
                .attach(MarkerFactory.create("errorCode" to "Top10SceneImageNotFound")),
            message = {
                "Failed to load top 10 scene still image. tileId=$tileId"
            },
        )
    } else {
        Log.error(
            marker = ErrorReport().attach(MarkerFactory.create("errorCode" to "Top10SceneImageError")),
            message = {
                "Failed to load top 10 scene still image. url=${backgroundImageUrl.url}, tileId=$tileId"
            },
        )
    }
}

/**
 * This is a diagonal darkening from the lower left. It starts on the bottom edge at 11% of the
 * width. It ends on the top edge, shifted right by height / tan(72.6°), which is about 0.313 ×
 * height. For a 320×180 px box, it runs from (35.2, 180) to about (91.6, 0). Alpha falls from 0.68
 * to 0 by 48.55% of that line, and everything past that point is transparent.
 */
private fun createOverlayGradient(width: Float, height: Float) =
    Brush.linearGradient(
        0.0749f to Color.Black.copy(alpha = 0.68f),
        0.2772f to Color.Black.copy(alpha = 0.21f),
        0.3516f to Color.Black.copy(alpha = 0.05f),
        0.4855f to Color.Black.copy(alpha = 0.0f),
        start = Offset(
            x = 0.11f * width,
            y = height,
        ),
        // The gradient runs along a line leaning 72.6 degrees up to the top edge.
        end = Offset(
            x = (0.11f * width + height / tan(Math.toRadians(72.6))).toFloat(),
            y = 0.0f,
        ),
    )

/**
 * This brush stays fully transparent down to about 69% of the height. It then darkens in steps to
 * 0.8 alpha at the bottom edge.
 */
private fun createScrimGradient() =
    Brush.verticalGradient(
        0.0f to Color.Black.copy(alpha = 0.0f),
        0.6916f to Color.Black.copy(alpha = 0.17f),
        0.7878f to Color.Black.copy(alpha = 0.25f),
        0.99f to Color.Black.copy(alpha = 0.63f),
        1.0f to Color.Black.copy(alpha = 0.8f),
    )

@Composable
private fun SceneStill(
    tile: NumberedTileUiModel,
    onClick: () -> Unit,
    player: @Composable (NumberedTileUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    SceneStillScaffold(
        tile = tile.tileUiModel,
        onClick = onClick,
        modifier = modifier,
        content = {
            SceneStillImage(
                sceneImageUrl = tile.landscapeSceneImageUrl,
                tileId = tile.id.value,
            )
        },
        overlay = {
            player(tile)
        },
    )
}

@Composable
internal fun LazySceneStill(
    lazyItem: LazyItem<NumberedTileUiModel>,
    onClick: (TrackableItem) -> Unit,
    onPlaceholderClick: () -> Unit,
    player: @Composable (NumberedTileUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading and error states show the same placeholder and share one click handler. Only
    // LoadedItem has a tile, and its click passes that tile's tileUiModel to onClick.
    when (lazyItem) {
        is LazyItem.LoadingItem, is LazyItem.ErrorItem -> {
            SceneStillPlaceholder(
                onClick = onPlaceholderClick,
                modifier = modifier,
            )
        }
        is LazyItem.LoadedItem -> {
            SceneStill(
                tile = lazyItem.value,
                onClick = { onClick(lazyItem.value.tileUiModel) },
                player = player,
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun SceneStillPlaceholder(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With a null tile, the test tag becomes "numbered-still-scene-null". Content and overlay stay
    // at their empty defaults, so only the framed box and the gradients are drawn.
    SceneStillScaffold(
        tile = null,
        onClick = onClick,
        modifier = modifier,
    )
}

@Composable
private fun SceneStillScaffold(
    onClick: () -> Unit,
    tile: TileUiModel?,
    modifier: Modifier = Modifier,
    content: @Composable BoxWithConstraintsScope.() -> Unit = {},
    overlay: @Composable BoxWithConstraintsScope.() -> Unit = {},
) {
    // The aspect ratio fixes the box's height from its width before framing and placeholder
    // styling. Because clickable comes last, it covers the whole box.
    BoxWithConstraints(
        modifier = modifier
            .testTag("numbered-still-scene-${tile?.id}")
            .aspectRatio(AspectRatio.SixteenByNine.ratio)
            .tileFrame()
            .placeholder()
            .clickable { onClick() },
    ) {
        // The gradient brush takes pixel offsets, so the constraint maxima are converted from dp
        // to pixels with the current density.
        val density = LocalDensity.current
        val width = with(density) { maxWidth.toPx() }
        val height = with(density) { maxHeight.toPx() }

        // Drawing order matters. The image comes first, the gradients darken it, and the overlay
        // is drawn last so the player slot sits above the gradients.
        content()
        SceneStillGradientOverlay(width, height)
        overlay()
    }
}

@Composable
private fun SceneStillGradientOverlay(width: Float, height: Float) {
    // Both backgrounds go on one Box. The vertical scrim is drawn first, and the diagonal gradient
    // is drawn on top of it. Both brushes are rebuilt on every recomposition of this function.
    Box(
        modifier = Modifier
            .aspectRatio(AspectRatio.SixteenByNine.ratio)
            .tileFrame()
            .background(createScrimGradient())
            .background(createOverlayGradient(width, height)),
    )
}

@Composable
private fun SceneStillImage(
    sceneImageUrl: NumberedTileUiModel.SceneImageUrl,
    tileId: String,
    modifier: Modifier = Modifier,
) {
    val sceneStillImageModifier = modifier
        .aspectRatio(AspectRatio.SixteenByNine.ratio)
        .tileFrame()
    // The flag is read as state, so a change switches loaders on recomposition. The Coil path
    // wraps fallbackUrls as network fallback sources, while the other path passes the same list as
    // filters. Both paths report failures through reportImageLoadFailure with the same url and
    // tileId.
    val isCoilEnabled by FeatureFlags.isEnabled(FeatureFlag.Coil)
    if (isCoilEnabled) {
        AsyncImage(
            model = imageRequestData(sceneImageUrl.url) {
                fallbackSources = networkSourcesOf(sceneImageUrl.fallbackUrls)
            },
            contentDescription = null,
            onError = {
                reportImageLoadFailure(sceneImageUrl, tileId)
            },
            modifier = sceneStillImageModifier,
        )
    } else {
        PeacockAsyncImage(
            model = sceneImageUrl.url,
            contentDescription = null,
            filters = sceneImageUrl.fallbackUrls,
            onFailure = {
                reportImageLoadFailure(sceneImageUrl, tileId)
            },
            modifier = sceneStillImageModifier,
        )
    }
}
