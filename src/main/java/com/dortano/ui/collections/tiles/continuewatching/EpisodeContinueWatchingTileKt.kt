/*
 * Draws a continue-watching tile for one series episode on top of TileScaffold. The scaffold
 * supplies the background image and click handling. Its content slot stacks an optional
 * availability label, a premium badge, action dots and a progress bar, and its overlay row holds
 * the title and an optional age rating badge. Watch progress, the visible title and the
 * accessibility label are computed from the model before the scaffold is built. Feature flags read
 * inside the slots gate the availability label and the age badge, and override image errors are
 * passed back to the caller.
 */
package com.dortano.ui.collections.tiles.continuewatching

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import app.features.FeatureFlag
import app.features.FeatureFlags

import app.format.applyTileCustomSemanticActions
import app.format.calculateWatchProgress
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileSuffixTitle

import app.tiles3.EpisodeContinueWatchingTileUiModel

import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34 as drawAgeRatingBadge
import com.dortano.ui.collections.tilecomponents.PremiumBadge as premiumBadge
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.core.compose.featureflags.isEnabled

import cyviza.CyviZa
import cyviza.calculateAvailabilityInfoLabel
import cyviza.cyviZaPadding

import ui.common.OverrideImageError

@Composable
fun EpisodeContinueWatchingTile(
    model: EpisodeContinueWatchingTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    modifier: Modifier = Modifier,
    actionsMenuEnabled: Boolean = false,
) {
    // The effect runs only when errors exist. Keying it on the error set means onImageErrors fires
    // once for each distinct set, not on every recomposition, and fires again only when the set
    // changes.
    if (model.overrideImageErrors.isNotEmpty()) {
        LaunchedEffect(model.overrideImageErrors) {
            onImageErrors(model.overrideImageErrors)
        }
    }

    // The result is captured by the progress lambda passed to TileProgressBar further down.
    val watchProgress = calculateWatchProgress(model.streamPosition, model.duration)

    // If seriesName is null, the safe call skips formatting and orEmpty gives an empty title. The
    // content description below follows the same rule.
    val tileTitle: String = model.seriesName?.formattedAsTileSuffixTitle(
        model.seasonNumber,
        model.episodeNumber,
    ).orEmpty()
    val tileContentDescription: String = model.seriesName?.formattedAsAccessibilityLabel(
        seasonNumber = model.seasonNumber,
        episodeNumber = model.episodeNumber,
    ).orEmpty()

    // The caller's modifier is extended with the tile's custom semantic actions, which receive
    // both the moreOptions flag and the same callback the action dots use.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier.applyTileCustomSemanticActions(model.moreOptions, onMoreOptionsClick),
        onClick = onClick,
        content = {
            val suppressCyviZa = FeatureFlags.isEnabled(FeatureFlag.SuppressCyviZa).value
            val hideCyviZa = FeatureFlags.isEnabled(FeatureFlag.HideCyviZa).value
            if (model.availabilityInfo != null &&
                (model.showCyviZa || !hideCyviZa) &&
                !suppressCyviZa
            ) {
                // Shown only when availability info exists and the suppress flag is off; the hide
                // flag can be overridden per tile by showCyviZa, but suppress cannot.
                CyviZa(
                    modifier = Modifier.cyviZaPadding(),
                    calculateExpirationLabels = { calculateAvailabilityInfoLabel(model.availabilityInfo) },
                )
            }
            if (model.showPremiumBadge) {
                // TopStart follows layout direction, so the badge sits at the left edge in
                // left-to-right layouts and at the right edge in right-to-left ones.
                premiumBadge(modifier = Modifier.align(Alignment.TopStart))
            }
            if (model.moreOptions) {
                // The dots appear only for tiles with moreOptions. Their tooltip is enabled only
                // when actionsMenuEnabled is true, and that parameter defaults to false.
                ActionDots(
                    onClick = onMoreOptionsClick,
                    modifier = Modifier.align(Alignment.TopEnd),
                    showTooltip = actionsMenuEnabled,
                    onTooltipClick = onTooltipDismiss,
                    onTooltipShown = onActionsMenuTooltipRender,
                )
            }
            TileProgressBar(
                progress = { watchProgress },
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .clearAndSetSemantics {
                        // clearAndSetSemantics drops the bar's own semantics, so only this test
                        // tag remains and accessibility services do not announce the progress.
                        testTag = "tile-progress-indicator"
                    },
            )
        },
        contentOverlay = {
            Row(
                modifier = Modifier.titleHorizontalPadding(),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) lets the title take the row width left after the badge. Screen
                // readers get the accessibility label instead of the visible suffix title.
                TileTitle(
                    title = tileTitle,
                    modifier = Modifier.weight(1f)
                        .semantics {
                            contentDescription = tileContentDescription
                        },
                )

                if (FeatureFlags.isEnabled(
                        FeatureFlag.AgeRatingBadgeBrowseTiles,
                    ).value
                ) {
                    // The badge is still drawn when ageRating is null; in that case both the
                    // pictogram and its description are passed as null.
                    val text = model.ageRating?.display
                    val pictogram = model.ageRating?.pictogram
                    drawAgeRatingBadge(
                        modifier = Modifier.semantics { },
                        rating = pictogram,
                        contentDescription = text,
                    )
                }
            }
        },
    )
}
