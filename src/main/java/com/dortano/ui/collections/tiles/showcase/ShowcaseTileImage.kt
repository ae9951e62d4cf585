/*
 * Shows a showcase tile's background image, or a placeholder when the image fails to load or when
 * rendering in inspection mode. The image URL and its fallback URLs are each chosen from the
 * compact or medium variant. On a load error the URL is logged and a remembered flag flips, so the
 * next recomposition swaps in the placeholder.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage
import app.placeholder.ShowcasePlaceholderTile
import app.tiles3.ShowcaseTileUiModel
import responsive.responsiveValue as selectByScreenSize
import logging.Log
import logging.MarkerFactory
import app.report.ErrorReport

/**
 * Composable to represent the showcase tile background image
 *
 * State:
 * - If we encounter a loading error from a valid url
 *   - Log error
 *   - Display [ShowcasePlaceholderTile]
 * - If we cannot resolve a valid url
 *   - Log error
 *   - Display [ShowcasePlaceholderTile]
 *
 * @param item The view component's collection [ShowcaseTileUiModel] data
 * @param modifier Optional customisation modifiers to use with the view component
 */
@Composable
fun ShowcaseTileImage(
    item: ShowcaseTileUiModel,
    modifier: Modifier = Modifier
) {
    // Once set by onError it is never reset here, so the placeholder stays for as long as this
    // state is remembered.
    var loadError by remember { mutableStateOf(false) }

    // LocalInspectionMode is true in previews, where the placeholder is shown without attempting a
    // load.
    val showFallback = loadError || LocalInspectionMode.current

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier.semantics(mergeDescendants = false) {
            testTag = "tile-showcase-background-image-wrapper"
        }
    ) {
        if (showFallback) {
            ShowcasePlaceholderTile()
        } else {
            // May be null when backgroundImageUrl or the chosen variant is missing;
            // logBackgroundImageError treats null and empty alike.
            val src = selectByScreenSize(
                item.backgroundImageUrl?.compact?.url,
                item.backgroundImageUrl?.medium?.url
            )
            // orEmpty turns missing fallback lists into empty ones, so this argument is never
            // null.
            val fallbacks = selectByScreenSize(
                item.backgroundImageUrl?.fallbacks?.compact.orEmpty(),
                item.backgroundImageUrl?.fallbacks?.medium.orEmpty()
            )

            // Crop fills the box while keeping the aspect ratio, trimming any overflow.
            TileBackgroundImage(
                url = src,
                contentScale = ContentScale.Crop,
                fallbackUrls = fallbacks,
                onError = {
                    logBackgroundImageError(
                        backgroundImageUrl = src,
                        tileId = item.id.value
                    )
                    loadError = true
                }
            )
        }
    }
}

/**
 * Logs at warn level with a not-found code when no URL was resolved, and at info level with the
 * URL when a resolved URL failed to load.
 */
private fun logBackgroundImageError(
    backgroundImageUrl: String?,
    tileId: String
) {
    if (backgroundImageUrl.isNullOrEmpty()) {
        Log.warn(
            ErrorReport()
                .withMarker(MarkerFactory.create("errorCode" to "ShowcaseTileBackgroundImageNotFound"))
        ) {
            "Failed to load showcase tile background image. tileId=$tileId"
        }
    } else {
        Log.info(
            ErrorReport()
                .withMarker(MarkerFactory.create("errorCode" to "ShowcaseTileBackgroundImageError"))
        ) {
            "Failed to load showcase tile background image. url=$backgroundImageUrl, tileId=$tileId"
        }
    }
}
