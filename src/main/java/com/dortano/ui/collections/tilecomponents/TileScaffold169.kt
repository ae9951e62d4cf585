package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import com.dortano.ui.core.compose.AspectRatio
import logging.Log2
import logging.create as attributesOf
import app.placeholder.placeholder
import app.placeholder.placeholderDrawWithCache
import app.report.ErrorReport
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import app.format.LocalTileDimensionProvider
import app.format.DefaultTileColors

/**
 * A tile scaffold composable that enforces 16:9 aspect ratio for tile content.
 * Provides a consistent base layout with background image and slot-based content areas.
 *
 * @param onClick Callback for tile click
 * @param modifier Additional modifiers for the tile container
 * @param isPlaceholder When true, the draw-with-cache placeholder is used and an overlay is drawn over the background image.
 * @param onImageError Called when the background image fails to load. When null, the failure is logged.
 * @param startTop Composable for the top-start position
 * @param endTop Composable drawn in the bottom-start area after [startBottom]
 * @param startBottom Composable for the bottom-start position
 * @param endBottom Composable for the top-end position
 * @param content Main content of the tile, aligned to the bottom start of the padded area
 */
@Composable
public fun TileScaffold169(
    id: TrackableItem.Id,
    backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    modifier: Modifier = Modifier,
    isPlaceholder: Boolean = true,
    onClick: () -> Unit,
    onImageError: ((TrackableItem.Id, String?) -> Unit)? = null,
    startTop: @Composable BoxScope.() -> Unit = {},
    endTop: @Composable BoxScope.() -> Unit = {},
    startBottom: @Composable BoxScope.() -> Unit = {},
    endBottom: @Composable BoxScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // Starts true so the placeholder shows until the image reports a load. Nothing here sets it
    // back to true, and an error leaves it true, so a failed image keeps the placeholder.
    var isBackgroundVisible by remember { mutableStateOf(true) }

    // Tile colours are supplied to every slot below, so slot content picks them up without passing
    // them in.
    CompositionLocalProvider(
        LocalRippleConfiguration provides DefaultTileColors,
    ) {
        // The aspect ratio comes last in the chain, so the semantics, focus and click area cover
        // the full 16:9 box.
        val tileModifier = modifier
            .semantics(mergeDescendants = true) {}
            .testTag(tag = "tile-scaffold")
            .tileFocusEffect(true)
            .clickable(role = Role.Button) { onClick() }
            .aspectRatio(AspectRatio.SixteenByNine.ratio)

        Box(
            modifier = if (isPlaceholder) {
                // Both branches get a lambda rather than the value, so the modifier can read the
                // latest visibility state when it draws.
                tileModifier.placeholderDrawWithCache(shouldShowPlaceholder = { isBackgroundVisible })
            } else {
                tileModifier.placeholder(shouldShowPlaceholder = { isBackgroundVisible })
            },
        ) {
            // Box children draw in declaration order. The image is placed first so the scrim and
            // all slots paint over it.
            TileBackgroundImage(
                url = backgroundImageUrl.url,
                fallbackUrls = backgroundImageUrl.fallbackUrls,
                onSuccess = {
                    isBackgroundVisible = false
                },
                onError = {
                    if (onImageError != null) {
                        // When a handler is given, it takes over from the built-in logging, and
                        // only the primary url is passed, not the fallbacks.
                        onImageError(id, backgroundImageUrl.url)
                    } else {
                        logImageError(backgroundImageUrl, id.value)
                    }
                },
            )

            // The scrim sits between the image and the slots, darkening only the background.
            if (isPlaceholder) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .applyGradientOverlay(),
                )
            }

            // Only the main content gets the tile padding. The corner slots below are aligned to
            // the unpadded edges.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        vertical = LocalTileDimensionProvider.current.verticalPadding,
                        horizontal = LocalTileDimensionProvider.current.horizontalPadding,
                    ),
                contentAlignment = Alignment.BottomStart,
            ) {
                content()
            }
            // The endBottom slot is placed at the top-end corner.
            Box(
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                endBottom()
            }
            Box(
                modifier = Modifier.align(Alignment.TopStart),
            ) {
                startTop()
            }
            // Both slots share one bottom-start box, so they overlap in the same corner, with
            // endTop drawn over startBottom.
            Box(
                modifier = Modifier.align(Alignment.BottomStart),
            ) {
                startBottom()
                endTop()
            }
        }
    }
}

private fun logImageError(
    backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    tileId: String,
) {
    val url = backgroundImageUrl.url
    // A null or empty url is reported as NotFound, which keeps it apart from a real load failure.
    if (url.isNullOrEmpty()) {
        Log2.error(
            ErrorReport()
                .withAttributes(attributesOf("errorCode" to "TileBackgroundImage169NotFound")),
        ) {
            // The message is built inside the lambda, so the string is only created if the logger
            // asks for it.
            buildNotFoundMessage(tileId)
        }
    } else {
        Log2.error(
            ErrorReport()
                .withAttributes(attributesOf("errorCode" to "TileBackgroundImage169Error")),
        ) {
            // The url is included here because it is known to be non-empty.
            buildErrorMessage(backgroundImageUrl, tileId)
        }
    }
}

private fun buildNotFoundMessage(tileId: String): String =
    "Failed to load tile background image 16/9. tileId=$tileId"

private fun buildErrorMessage(backgroundImageUrl: TileUiModel.BackgroundImageUrl, tileId: String): String =
    "Failed to load tile background image 16/9. url=${backgroundImageUrl.url}, tileId=$tileId"
