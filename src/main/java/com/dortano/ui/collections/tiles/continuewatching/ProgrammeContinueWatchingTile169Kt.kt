/*
 * Draws a 16:9 continue-watching tile for a programme from a single UI model, passing each piece
 * of the model to its own slot of the tile scaffold. Override-image errors go back to the caller
 * through a keyed effect, not during composition. The corner slots hold an optional premium badge,
 * a watch-progress bar and the channel logo. The main content lays an availability badge over the
 * title and metadata, gated by the model and two feature flags. Screen readers get the channel
 * label from the logo, while the progress bar's and badge's own semantics are cleared.
 */
package com.dortano.ui.collections.tiles.continuewatching

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.format.calculateWatchProgress
import app.format.formattedAsAccessibilityLabel
import app.tiles3.ProgrammeContinueWatchingTile169UiModel

import com.dortano.ui.collections.tilecomponents.BrandingLogo
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.core.compose.featureflags.isEnabled

import cyviza.CyviZa169
import cyviza.calculateAvailabilityInfoLabel

import ui.common.OverrideImageError

@Composable
public fun ProgrammeContinueWatchingTile169(
    model: ProgrammeContinueWatchingTile169UiModel,
    onClick: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The effect exists only while errors are present, so if the set empties and later returns,
    // the callback fires again.
    if (model.overrideImageErrors.isNotEmpty()) {
        // Keying on the error set reruns the callback only when the set changes, not on every
        // recomposition.
        LaunchedEffect(model.overrideImageErrors) {
            onImageErrors(model.overrideImageErrors)
        }
    }

    // Built once outside the slot lambdas so the logo's semantics block can read it directly.
    val tileLabel = "".formattedAsAccessibilityLabel(channelName = model.channelName)
    // Worked out eagerly from position and duration, then handed to the progress bar as a lambda
    // returning this fixed value.
    val watchProgress = calculateWatchProgress(model.streamPosition, model.duration)

    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        isPlaceholder = true,
        onClick = onClick,
        startTop = {
            if (model.showPremiumBadge) {
                // Shown only when the model sets showPremiumBadge; otherwise the top-start slot
                // stays empty.
                PremiumBadge169()
            }
        },
        startBottom = {
            TileProgressBar(
                progress = { watchProgress },
                modifier = Modifier.clearAndSetSemantics { testTag = "tile-progress-indicator" },
            )
        },
        endBottom = {
            BrandingLogo(
                imageName = model.channelLogoUrl,
                modifier = Modifier.semantics {
                    // The logo is the only node here given an explicit description, so it carries
                    // the tile's spoken label.
                    contentDescription = tileLabel
                },
            )
        },
        content = {
            val featureFlags = FeatureFlags
            val isSuppressExpirationTileBadgeEnabled by featureFlags.isEnabled(
                FeatureFlag.SuppressCyviZa,
            )
            val isHideCyviZaEnabled by featureFlags.isEnabled(
                FeatureFlag.HideCyviZa,
            )
            val shouldShowCyviZa = model.showCyviZa || !isHideCyviZaEnabled
            if (model.availabilityInfo != null &&
                shouldShowCyviZa &&
                !isSuppressExpirationTileBadgeEnabled
            ) {
                // Reached only when availability info exists, SuppressCyviZa is off, and
                // either the model asks for the badge or HideCyviZa is off. The model
                // flag alone cannot override suppression. The semantics are cleared, so screen
                // readers skip the badge text.
                val badgeModifier = Modifier
                    .align(Alignment.BottomEnd)
                    .clearAndSetSemantics { }
                // The expiration labels are produced through a lambda, so the badge decides when
                // to work them out.
                CyviZa169(
                    modifier = badgeModifier,
                    calculateExpirationLabels = { calculateAvailabilityInfoLabel(model.availabilityInfo) },
                )
            }
            Column {
                // With a null title the subtitle is left out and the metadata row moves to the top
                // of the column.
                model.title?.let { TileSubtitle169(title = it) }
                // The year is turned into text only when present, so the label list can hold a
                // null in its second place.
                TileMetadataRow169(
                    labels = listOf(
                        model.metadata.category,
                        model.metadata.year?.toString(),
                    ),
                    rating = model.metadata.ratingIconUrl,
                    score = model.metadata.rating,
                    ageRating = model.metadata.ageRating,
                )
            }
        },
    )
}
