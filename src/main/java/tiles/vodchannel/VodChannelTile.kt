/*
 * Renders a vod channel tile: VodChannelTile derives a display title and an accessibility
 * description from the model, then passes them to a TileScaffold. The scaffold's overlay slot
 * holds TileBody and its content slot holds TileOverlays. TileBody places the title beside an
 * age-rating badge that a feature flag can turn off, while TileOverlays stacks the on-demand,
 * premium and more-options elements. The scaffold's tile action callback is routed to
 * reportImageError, which logs background-image failures.
 */
package tiles.vodchannel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import app.features.FeatureFlag2
import app.features.FeatureFlags

import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileSuffixTitle

import app.report.ErrorReport

import app.tiles3.VodChannelTileUiModel

import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.infobadge.tileBadgePadding
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.core.compose.featureflags.isEnabled

import logging.Log
import logging.create as markerOf

import ui.tilebadge.OnDemandBadge

/**
 * Vod channel tile composable.
 */
@Composable
internal fun VodChannelTile(
    model: VodChannelTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showTooltip: Boolean = false,
) {
    // The accessibility label is built from the series name when present, otherwise from the title
    val labelSource = model.seriesName ?: model.title

    // A present seriesName is combined with the season and episode numbers by
    // formattedAsTileSuffixTitle; a null seriesName falls back to model.title unchanged, which may
    // itself be null.
    val title = model.seriesName?.formattedAsTileSuffixTitle(
        model.seasonNumber,
        model.episodeNumber,
    ) ?: model.title

    // Uses the same series-or-title source as the label but a separate formatter; if both
    // seriesName and title are null, descriptionText stays null.
    val descriptionText = labelSource?.formattedAsAccessibilityLabel(
        seasonNumber = model.seasonNumber,
        episodeNumber = model.episodeNumber,
    )
    // onTileAction unwraps the id's value before forwarding it with the URL to reportImageError.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        contentOverlay = {
            TileBody(
                contentDescriptionText = descriptionText,
                subtitle = title,
                model = model,
            )
        },
        onClick = onClick,
        onTileAction = { id, url -> reportImageError(model, id.value, url) },
        content = {
            TileOverlays(
                model = model,
                showTooltip = showTooltip,
                onTooltipDismiss = onTooltipDismiss,
                onMoreOptionsClick = onMoreOptionsClick,
                onActionsMenuTooltipRender = onActionsMenuTooltipRender,
            )
        },
    )
}

@Composable
private fun ColumnScope.TileBody(
    contentDescriptionText: String?,
    subtitle: String?,
    model: VodChannelTileUiModel,
) {
    Row(
        modifier = Modifier.titleHorizontalPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1f gives the title the row's remaining width, so the age badge keeps its
        // natural size at the end.
        TileTitle(
            title = subtitle,
            modifier = Modifier
                .semantics {
                    // A null description is replaced here so the semantics property always
                    // receives a String.
                    contentDescription = contentDescriptionText ?: ""
                }
                .weight(
                    weight = 1f,
                ),
        )
        // The flag is read on each composition; when it is off, no badge is composed even if the
        // model carries an age rating.
        if (FeatureFlags.isEnabled(FeatureFlag2.AgeRatingBadgeBrowseTiles).value) {
            // Both arguments are null when the model has no ageRating.
            AgeRatingBadge34(
                contentDescription = model.ageRating?.display,
                rating = model.ageRating?.pictogram,
            )
        }
    }
}

@Composable
private fun BoxScope.TileOverlays(
    model: VodChannelTileUiModel,
    showTooltip: Boolean,
    onTooltipDismiss: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
) {
    // The on-demand badge is always drawn; the premium badge shares the top-end corner and, being
    // composed later in the box, is layered above it.
    OnDemandBadge(modifier = Modifier.tileBadgePadding().align(Alignment.TopEnd))
    if (model.showPremiumBadge) {
        PremiumBadge(modifier = Modifier.align(Alignment.TopEnd))
    }
    // The tooltip is only reachable through ActionDots, so showTooltip has no effect when
    // moreOptions is false.
    if (model.moreOptions) {
        // A tooltip click is forwarded to onTooltipDismiss, and the tooltip being shown is
        // reported through onActionsMenuTooltipRender.
        ActionDots(
            onClick = onMoreOptionsClick,
            modifier = Modifier.align(Alignment.CenterEnd),
            showTooltip = showTooltip,
            onTooltipClick = onTooltipDismiss,
            onTooltipShown = onActionsMenuTooltipRender,
        )
    }
}

/**
 * A null or empty URL is logged as a missing image tagged with the Clip dependency, and its
 * message omits the URL. Any other URL is logged as a load error with a default report that
 * includes the URL. Both messages carry the tile id and the model's scheduleItemId.
 */
private fun reportImageError(model: VodChannelTileUiModel, tileId: String, imageUrl: String?) {
    if (imageUrl.isNullOrEmpty()) {
        Log.info(
            ErrorReport(ErrorReport.Dependency.Clip).attach(markerOf("errorCode" to "TileBackgroundImageNotFound")),
        ) { "Failed to load vod channel tile background image. tileId=$tileId, scheduleItemId=${model.scheduleItemId}" }
    } else {
        Log.info(
            ErrorReport().attach(markerOf("errorCode" to "TileBackgroundImageError")),
        ) { "Failed to load vod channel tile background image. url=$imageUrl, tileId=$tileId, scheduleItemId=${model.scheduleItemId}" }
    }
}
