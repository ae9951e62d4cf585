/*
 * Renders a 16:9 continue-watching tile for an episode. It first derives a subtitle, accessibility
 * labels and watch progress from the UI model, then fills the scaffold's slots with an optional
 * premium badge, a progress bar, a channel logo, an optional CyviZa availability badge and a
 * centred subtitle and metadata column. Image override errors go back to the caller through a side
 * effect, not during composition.
 */
package com.dortano.ui.collections.tiles.continuewatching

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.BrandingLogo
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.core.compose.featureflags.isEnabled
import ui.common.OverrideImageError
import cyviza.CyviZa169
import cyviza.calculateAvailabilityInfoLabel
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.format.calculateWatchProgress
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileTitle
import app.tiles3.EpisodeContinueWatchingTile169UiModel

@Composable
fun EpisodeContinueWatchingTile169(
    model: EpisodeContinueWatchingTile169UiModel,
    onClick: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    modifier: Modifier = Modifier
) {
    if (model.overrideImageErrors.isNotEmpty()) {
        // Keyed on the error set, so onImageErrors runs again only when that set changes, not on
        // every recomposition. An empty set never starts the effect.
        LaunchedEffect(model.overrideImageErrors) {
            onImageErrors(model.overrideImageErrors)
        }
    }
    // Null whenever seriesName is null, which hides the subtitle row further down.
    val subtitle = model.seriesName?.formattedAsTileTitle(model.seasonNumber, model.episodeNumber)

    // Series name takes precedence over episode title. If both are null, a11yDescription is null
    // and the subtitle's description falls back to an empty string.
    val imageDescription = model.seriesName ?: model.title

    val a11yDescription = imageDescription?.formattedAsAccessibilityLabel(
        seasonNumber = model.seasonNumber,
        episodeNumber = model.episodeNumber
    )

    val channelLogoContentDescription = "".formattedAsAccessibilityLabel(
        channelName = model.channelName
    )
    val progress = calculateWatchProgress(model.streamPosition, model.duration)

    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        isPlaceholder = model.episodeName.isNotNullOrEmpty() || subtitle.isNotNullOrEmpty(),
        onClick = onClick,
        modifier = modifier,
        startTop = {
            if (model.showPremiumBadge) {
                PremiumBadge169()
            }
        },
        startBottom = { ProgressBar(progress) },
        endBottom = {
            BrandingLogo(
                model.channelLogoUrl,
                modifier = Modifier.semantics { contentDescription = channelLogoContentDescription })
        },
        content = {
            val suppressCyviZa = FeatureFlags.isEnabled(FeatureFlag.SuppressCyviZa).value
            val hideCyviZa = FeatureFlags.isEnabled(FeatureFlag.HideCyviZa).value
            // The model can force the badge even when the hide flag is on; the suppress flag always wins
            val shouldShowCyviZa = model.showCyviZa || !hideCyviZa
            if (model.availabilityInfo != null && shouldShowCyviZa && !suppressCyviZa) {
                // Shown only when availabilityInfo is present. For example, with the hide flag on,
                // showCyviZa false gives no badge, while showCyviZa true shows it unless
                // suppression is on. Semantics are cleared so screen readers skip the badge.
                // Labels are computed through a lambda handed to CyviZa169.
                CyviZa169(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clearAndSetSemantics { },
                    calculateExpirationLabels = { calculateAvailabilityInfoLabel(model.availabilityInfo) }
                )
            }

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                if (subtitle.isNotNullOrEmpty()) {
                    TileSubtitle169(
                        subtitle,
                        modifier = Modifier.semantics {
                            // The spoken label includes season and episode numbers rather than the
                            // visible subtitle text.
                            this.contentDescription = a11yDescription ?: ""
                        })
                }
                // listOfNotNull yields an empty label list when episodeName is null, so only the
                // age rating is passed.
                TileMetadataRow169(
                    labels = listOfNotNull(model.episodeName),
                    ageRating = model.ageRating,
                )
            }
        },
    )
}

@Composable
private fun ProgressBar(progress: Float) {
    // Semantics are cleared so the bar is not announced, but the test tag set inside keeps it
    // findable by UI tests.
    TileProgressBar(
        progress = { progress },
        modifier = Modifier.clearAndSetSemantics {
            testTag = "tile-progress-indicator"
        }
    )
}
