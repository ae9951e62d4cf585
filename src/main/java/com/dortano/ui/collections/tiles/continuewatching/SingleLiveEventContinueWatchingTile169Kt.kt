/*
 * Fills the slots of TileScaffold169 from one UI model: a premium badge at top start, a
 * watch-progress bar at bottom start, and a content area holding a badge row above a column of
 * category, title and metadata. An accessibility title and a progress value are derived once up
 * front and used in the slots below. Two feature flags, read inside the badge row, gate the CyviZa
 * availability badge. The caller's onClick is passed directly to the scaffold.
 */
package com.dortano.ui.collections.tiles.continuewatching

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import app.format.LocalTileDimensionProvider
import app.format.calculateWatchProgress
import app.format.formattedAsAccessibilityLabel

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.SingleLiveEventCategory169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.collections.tilecomponents.getSingleLiveEventTimeInfoFormattedLabel
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.SingleLiveEventStageBadge
import com.dortano.ui.core.compose.featureflags.isEnabled

import cyviza.CyviZa169
import cyviza.calculateAvailabilityInfoLabel

import app.features.FeatureFlag
import app.features.FeatureFlags

import app.tiles3.SingleLiveEventContinueWatchingTile169UiModel

/**
 * Renders a single live event continue watching tile.
 */
@Composable
public fun SingleLiveEventContinueWatchingTile169(
    model: SingleLiveEventContinueWatchingTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Combines the title with the category into one label; it is null whenever model.title is
    // null.
    val title = model.title?.formattedAsAccessibilityLabel(
        additionalLabel = model.category,
    )
    // Computed once per composition from streamPosition and duration; the bar below reads it
    // through a lambda that returns this captured value.
    val progress = calculateWatchProgress(watchPosition = model.streamPosition, duration = model.duration)

    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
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
                progress = { progress },
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .clearAndSetSemantics { testTag = "tile-progress-indicator" }
            )
        },
        content = {
            Row(
                modifier = Modifier.fillMaxSize().align(alignment = Alignment.TopStart),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both flags are read through value each time this row composes.
                val suppressCyviZa = FeatureFlags.isEnabled(FeatureFlag.SuppressCyviZa).value
                val hideCyviZa = FeatureFlags.isEnabled(FeatureFlag.HideCyviZa).value

                // The badge needs availabilityInfo and no SuppressCyviZa flag; past that,
                // it shows when the model asks for it or when HideCyviZa is off, so the
                // hide flag alone can't hide a badge the model requests.
                if ((model.showCyviZa || !hideCyviZa) && model.availabilityInfo != null && !suppressCyviZa) {
                    // The empty clearAndSetSemantics block removes this badge from the
                    // accessibility tree, and its labels are built only when the lambda is called,
                    // from the availabilityInfo that the condition above has checked for null.
                    CyviZa169(
                        modifier = Modifier.clearAndSetSemantics { },
                        calculateExpirationLabels = { calculateAvailabilityInfoLabel(model.availabilityInfo) },
                    )
                }
                // Always shown, placed 6.dp after the CyviZa badge when that badge is present, and
                // top-aligned.
                SingleLiveEventStageBadge(model.stage, model.isLiveAiring)
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Hidden when the category is null or blank, although the category still feeds the
                // spoken title label.
                if (model.category.isNotNullOrBlank()) {
                    SingleLiveEventCategory169(model.category)
                }

                model.title?.let {
                    TileSubtitle169(
                        title = it,
                        modifier = Modifier.semantics(mergeDescendants = false) {
                            // The label ends with a comma and a space; it is empty only if the
                            // formatted label came back null, because model.title is non-null
                            // inside this block.
                            contentDescription = if (title != null) "$title, " else ""
                        },
                    )
                }

                // Built from the same stage and isLiveAiring inputs as the stage badge, so the
                // time label and the badge are based on the same event state.
                TileMetadataRow169(
                    labels = listOf(
                        getSingleLiveEventTimeInfoFormattedLabel(model.stage, model.isLiveAiring)
                            .text
                    ),
                    ageRating = model.ageRating,
                )
            }
        },
    )
}
