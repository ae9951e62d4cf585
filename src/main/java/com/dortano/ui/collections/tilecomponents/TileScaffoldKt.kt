/*
 * Lays out a clickable tile as a column: first an image box with a fixed aspect ratio that holds
 * the background image and the caller's content, then the caller's overlay content. One remembered
 * interaction source is shared by the column's clickable and the box's indication, so a press
 * ripples either over the whole tile or only over the image box. A placeholder covers the image
 * box until the image loader reports success. A load error goes to handleTileClick, which either
 * passes the tile id and URL to the caller or logs a report.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.AspectRatio
import app.ui.size.Pixel
import app.report.ErrorReport
import logging.Log
import logging.create as logAttributes
import app.placeholder.placeholder
import app.format.DefaultTileColors as tileRippleConfiguration
import tilelayout.columnDecoration
import tilelayout.contentDecoration
import tilelayout.decorate
import tilelayout.tileGridColumnSpan
import app.tiles3.TileUiModel.BackgroundImageUrl
import app.tiles3.TrackableItem.Id as ContentId
import tilesizing.tileImageWidth
import tilesizing.tileRippleRadius

@Composable
public fun TileScaffold(
    id: ContentId,
    backgroundImageUrl: BackgroundImageUrl?,
    modifier: Modifier = Modifier,
    isPlaceholder: Boolean = false,
    isEnabled: Boolean = true,
    aspectRatio: AspectRatio = AspectRatio.ThreeByFour,
    tileSpan: Int = tileGridColumnSpan(),
    cornerSize: Dp = 8.dp,
    onLongClick: (() -> Unit)? = null,
    contentOverlay: @Composable (ColumnScope.() -> Unit) = {},
    onClick: () -> Unit,
    onTileAction: ((ContentId, url: String?) -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Remembering the source keeps it across recompositions, and that lets a click on the Column
    // drive the indication drawn on the Box.
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple radius follows from the number of grid columns the tile spans and from its aspect
    // ratio.
    val rippleRadius = tileRippleRadius(tileSpan, aspectRatio.ratio)

    // Shown until the background image has loaded
    var isPlaceholderEnabled by remember { mutableStateOf(true) }

    // Every ripple drawn inside this block uses the tile ripple configuration.
    CompositionLocalProvider(LocalRippleConfiguration provides tileRippleConfiguration) {
        // The ripple is drawn on the whole tile, or only on the image box when isPlaceholder is set
        Column(
            modifier = modifier
                .testTag("tile-scaffold")
                .roundCorners(
                    roundBottom = !isPlaceholder,
                    size = cornerSize,
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = if (!isPlaceholder) ripple(radius = rippleRadius) else null,
                    enabled = isEnabled,
                    onClick = { onClick() },
                )
                .decorate(columnDecoration()),
        ) {
            // The box height is derived from its width and the aspect ratio. When isPlaceholder is
            // set, the bottom corners are rounded here instead of on the Column, so the rounding
            // matches the element that shows the ripple.
            Box(
                modifier = Modifier
                    .aspectRatio(aspectRatio.ratio)
                    .roundCorners(
                        roundBottom = isPlaceholder,
                        size = cornerSize,
                    )
                    .indication(
                        interactionSource,
                        if (isPlaceholder) ripple(radius = rippleRadius) else null,
                    )
                    .decorate(contentDecoration())
                    .placeholder(shouldShowPlaceholder = { isPlaceholderEnabled }),
            ) {
                // The requested image width is the tile width for tileSpan, cut to whole pixels by
                // toInt.
                TileBackgroundImage(
                    url = backgroundImageUrl?.url,
                    fallbackUrls = backgroundImageUrl?.fallbackUrls.orEmpty(),
                    dimension = Pixel(tileImageWidth(tileSpan).toInt()),
                    onSuccess = {
                        // Hide placeholder on successful load
                        isPlaceholderEnabled = false
                        onLongClick?.invoke()
                    },
                    onError = {
                        handleTileClick(
                            onTileAction = onTileAction,
                            tileId = id.value,
                            backgroundImage = backgroundImageUrl,
                        )
                    },
                )

                // Caller content comes after the image in the box, so it is drawn on top of it.
                content()
            }

            // Overlay content sits in the Column below the image box, outside the aspect-ratio
            // area.
            contentOverlay()
        }
    }
}

/**
 * A caller-supplied onTileAction takes precedence and gets the id wrapped back into ContentId
 * along with the URL, which may be null. An error is reported only when there is no callback and
 * the background image is non-null; with neither, nothing happens.
 */
private fun handleTileClick(
    onTileAction: ((ContentId, url: String?) -> Unit)?,
    tileId: String,
    backgroundImage: BackgroundImageUrl?,
) {
    if (onTileAction != null) {
        onTileAction(ContentId(tileId), backgroundImage?.url)
    } else if (backgroundImage != null) {
        reportBackgroundImageError(
            backgroundImage,
            tileId,
        )
    }
}

/**
 * A non-empty URL is logged at error level with code TileBackgroundImageError and the method
 * returns early. A null or empty URL is logged as a warning with code TileBackgroundImageNotFound
 * instead.
 */
private fun reportBackgroundImageError(
    backgroundImageUrl: BackgroundImageUrl,
    tileId: String,
) {
    val url = backgroundImageUrl.url
    if (!url.isNullOrEmpty()) {
        Log.error(ErrorReport().withAttributes(logAttributes("errorCode" to "TileBackgroundImageError"))) {
            backgroundImageErrorMessage(
                backgroundImageUrl,
                tileId,
            )
        }
        return
    }
    Log.warn(
        ErrorReport().withAttributes(logAttributes("errorCode" to "TileBackgroundImageNotFound")),
    ) {
        backgroundImageNotFoundMessage(tileId)
    }
}

/**
 * Used only on the warning path, so the message carries just the tile id, because there is no URL
 * to show.
 */
private fun backgroundImageNotFoundMessage(tileId: String): String = "Failed to load tile background image. tileId=$tileId"

/**
 * Used on the error path, where the URL is known to be non-empty, so it is included next to the
 * tile id.
 */
private fun backgroundImageErrorMessage(
    backgroundImage: BackgroundImageUrl,
    tileId: String,
): String = "Failed to load tile background image. url=${backgroundImage.url}, tileId=$tileId"

// Clips all corners, or only the top ones when roundBottom is false
public fun Modifier.roundCorners(
    roundBottom: Boolean = true,
    size: Dp = 8.dp,
): Modifier {
    if (roundBottom) {
        return clip(RoundedCornerShape(size))
    }
    return clip(RoundedCornerShape(topStart = size, topEnd = size))
}
