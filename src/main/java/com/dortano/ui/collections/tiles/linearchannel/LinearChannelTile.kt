/*
 * Renders a linear channel tile: TileScaffold draws the background image, an overlay row holds the
 * title and an optional age-rating badge, and the content layer adds a live progress bar plus an
 * optional premium badge and action dots. The scaffold's onTileAction callback is routed to
 * onBackgroundImageError, which writes an info log with one of two error codes. The composable
 * keeps no state of its own; click and tooltip callbacks are handed straight to the child
 * components.
 */
package com.dortano.ui.collections.tiles.linearchannel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.zIndex

import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34
import com.dortano.ui.collections.tilecomponents.LiveProgressBar
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.core.compose.featureflags.isEnabled

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileSuffixTitle
import logging.Log
import logging.MarkerFactory
import app.report.ErrorReport
import app.tiles3.LinearChannelTileUiModel

@Composable
fun LinearChannelTile(
    model: LinearChannelTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    moreOptionsEnabled: Boolean = false,
) {
    // Both titleText and contentDescription are null when model.title is null; otherwise the
    // season and episode numbers feed each formatter.
    val titleText = model.title?.formattedAsTileSuffixTitle(model.seasonNumber, model.episodeNumber)
    val contentDescription = model.title?.formattedAsAccessibilityLabel(seasonNumber = model.seasonNumber, episodeNumber = model.episodeNumber)
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        contentOverlay = {
            Row(
                modifier = Modifier
                    .titleHorizontalPadding()
                    .zIndex(-1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null description becomes an empty one through orEmpty, and weight(1f) gives
                // the title all the row width the badge leaves, so the badge sits at the end.
                TileTitle(
                    title = titleText,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) { this.contentDescription = contentDescription.orEmpty() }
                        .weight(1f),
                )
                // When the flag is off, no badge is composed at all; a null rating only reaches
                // the badge while the flag is on.
                if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles).value) {
                    AgeRatingBadge34(
                        rating = model.ageRating?.pictogram,
                        contentDescription = model.ageRating?.display,
                    )
                }
            }
        },
        onClick = onClick,
        onTileAction = { tileId, url -> onBackgroundImageError(model, tileId.value, url) },
        content = {
            LiveProgressBar(
                startTime = model.startTime,
                endTime = model.endTime,
                modifier = Modifier.align(Alignment.BottomStart),
            )
            if (model.showPremiumBadge) {
                PremiumBadge(modifier = Modifier.align(Alignment.TopEnd))
            }
            if (model.moreOptions) {
                // Whether the dots appear depends on model.moreOptions, while showTooltip follows
                // the separate moreOptionsEnabled parameter, so the tooltip can only show when
                // both are true.
                ActionDots(
                    onClick = onMoreOptionsClick,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    showTooltip = moreOptionsEnabled,
                    onTooltipClick = onTooltipDismiss,
                    onTooltipShown = onActionsMenuTooltipRender,
                )
            }
        },
    )
}

/**
 * Called when the tile's background image is missing or fails to load; reports it to the logger.
 */
internal fun onBackgroundImageError(model: LinearChannelTileUiModel, tileId: String, imageUrl: String?) {
    logBackgroundImageError(model, tileId, imageUrl)
}

/**
 * A null or empty URL counts as not found; any other URL counts as a load error.
 */
private fun logBackgroundImageError(model: LinearChannelTileUiModel, tileId: String, imageUrl: String?) {
    if (imageUrl.isNullOrEmpty()) {
        // The not-found report carries the Clip dependency and the TileBackgroundImageNotFound
        // code, and its message has no URL because there is none.
        Log.info(
            marker = ErrorReport(ErrorReport.Dependency.Clip).withMarker(MarkerFactory.create("errorCode" to "TileBackgroundImageNotFound")),
        ) { backgroundImageNotFoundMessage(tileId, model) }
    } else {
        // The error report has no dependency argument, uses the TileBackgroundImageError code, and
        // includes the failing URL in its message.
        Log.info(
            marker = ErrorReport().withMarker(MarkerFactory.create("errorCode" to "TileBackgroundImageError")),
        ) { backgroundImageErrorMessage(imageUrl, tileId, model) }
    }
}

/**
 * The tileId and scheduleItemId let a log entry be matched to the tile and its schedule item.
 */
private fun backgroundImageNotFoundMessage(tileId: String, model: LinearChannelTileUiModel) = "Failed to load linear channel tile background image. tileId=$tileId, scheduleItemId=${model.scheduleItemId}"

private fun backgroundImageErrorMessage(url: String, tileId: String, model: LinearChannelTileUiModel) = "Failed to load linear channel tile background image. url=$url, tileId=$tileId, scheduleItemId=${model.scheduleItemId}"
