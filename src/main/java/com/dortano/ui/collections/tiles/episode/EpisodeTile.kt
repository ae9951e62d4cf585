/*
 * Renders an episode tile by filling a shared tile scaffold with the series title, an optional
 * age-rating badge, a premium badge and an actions-menu button. The caller owns all state: the
 * model supplies the data, and every user action or image error goes back out through the
 * callbacks. The more-options handler serves both the visible dots and the tile's custom
 * accessibility action.
 */
package com.dortano.ui.collections.tiles.episode

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.format.applyTileCustomSemanticActions
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileSuffixTitle
import app.tiles3.EpisodeTileUiModel

import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.core.compose.featureflags.isEnabled

import ui.common.OverrideImageError

@Composable
public fun EpisodeTile(
    model: EpisodeTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    modifier: Modifier = Modifier,
    showActionsMenuTooltip: Boolean = false,
) {
    // Override-image errors are reported once per distinct set: the effect restarts only when the
    // set changes, and an empty set launches nothing.
    val errors = model.overrideImageErrors
    if (errors.isNotEmpty()) {
        LaunchedEffect(key1 = errors) { onImageErrors(model.overrideImageErrors) }
    }
    // When seriesName is null, orEmpty turns the label into an empty string instead of null.
    val accessibilityLabel = model.seriesName?.formattedAsAccessibilityLabel(
        seasonNumber = model.seasonNumber,
        episodeNumber = model.episodeNumber,
    ).orEmpty()
    // The same moreOptions flag drives both the accessibility action added to the modifier and the
    // ActionDots below, so the two always appear or vanish together.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        onClick = onClick,
        modifier = modifier.applyTileCustomSemanticActions(
            hasMoreOptions = model.moreOptions,
            onMoreOptionsClick = onMoreOptionsClick,
        ),
        contentOverlay = {
            Row(
                modifier = Modifier.titleHorizontalPadding(),
            ) {
                // Weight 1 makes the title fill the row's free width, which pushes the badge to
                // the trailing edge; its spoken text is replaced by the season and episode label.
                TileTitle(
                    title = model.seriesName?.formattedAsTileSuffixTitle(
                        firstNumber = model.seasonNumber,
                        secondNumber = model.episodeNumber,
                    ),
                    modifier = Modifier
                        .weight(weight = 1F)
                        .semantics { contentDescription = accessibilityLabel },
                )

                // Behind the feature flag, the badge is drawn even when ageRating is null, in
                // which case both arguments are null.
                if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles).value) {
                    val pictogram = model.ageRating?.pictogram
                    val display = model.ageRating?.display
                    AgeRatingBadge34(rating = pictogram, contentDescription = display)
                }
            }
        },
        content = {
            if (model.showPremiumBadge) {
                // PremiumBadge and ActionDots sit in opposite top corners, so they do not overlap.
                PremiumBadge(modifier = Modifier.align(Alignment.TopStart))
            }
            if (model.moreOptions) {
                ActionDots(
                    onClick = onMoreOptionsClick,
                    modifier = Modifier.align(Alignment.TopEnd),
                    showTooltip = showActionsMenuTooltip,
                    onTooltipClick = onTooltipDismiss,
                    onTooltipShown = onActionsMenuTooltipRender,
                )
            }
        },
    )
}
