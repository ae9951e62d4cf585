/*
 * Draws a continue-watching tile for one programme from a UI model. Any override image errors go
 * to the caller first, and watch progress is worked out from stream position and duration. A
 * TileScaffold then gets a title row as its overlay and a content layer of badges, option dots and
 * a progress bar. Feature flags decide whether the age-rating badge and the expiration badge
 * appear. The tile keeps no state of its own: tooltip visibility and every click or tooltip event
 * are passed in by the caller or sent back to it.
 */
package com.dortano.ui.collections.tiles.continuewatching

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.testTag
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.core.compose.featureflags.isEnabled
import ui.common.OverrideImageError
import cyviza.CyviZa
import cyviza.calculateAvailabilityInfoLabel
import cyviza.cyviZaPadding
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.format.applyTileCustomSemanticActions
import app.format.calculateWatchProgress
import app.tiles3.ProgrammeContinueWatchingTileUiModel

/**
 * The ProgrammeContinueWatchingTile displays a resume-able programme, for example a TVShow, Movie
 */
@Composable
fun ProgrammeContinueWatchingTile(
    model: ProgrammeContinueWatchingTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    onImageErrors: (Set<OverrideImageError>) -> Unit,
    modifier: Modifier = Modifier,
    isTooltipVisible: Boolean = false,
) {
    // The effect is only added while the set is non-empty, so an empty set never reaches
    // onImageErrors.
    if (model.overrideImageErrors.isNotEmpty()) {
        // The set is the effect's key, so onImageErrors runs once for each set that differs by
        // equality, not on every recomposition.
        LaunchedEffect(model.overrideImageErrors) {
            onImageErrors(model.overrideImageErrors)
        }
    }

    // This is computed once per composition, and the progress lambda given to TileProgressBar
    // returns this captured value.
    val progress = calculateWatchProgress(model.streamPosition, model.duration)

    // The same onMoreOptionsClick goes to both the semantic actions and ActionDots, so both routes
    // reach one handler.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier
            .applyTileCustomSemanticActions(
                hasMoreOptions = model.moreOptions,
                onMoreOptionsClick = onMoreOptionsClick,
            ),
        onClick = onClick,
        contentOverlay = {
            Row(
                modifier = Modifier
                    .titleHorizontalPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A weight of 1f lets the title fill the width the badge leaves, which keeps the
                // badge at the row's end.
                TileTitle(
                    title = model.title,
                    modifier = Modifier.weight(1f),
                )
                // The flag is read through .value during composition, so the row is rebuilt when
                // the flag's state changes.
                if (FeatureFlags.isEnabled(FeatureFlag2.AgeRatingBadgeBrowseTiles).value) {
                    // If ageRating is null, both the pictogram and the description passed here are
                    // null.
                    AgeRatingBadge34(
                        rating = model.ageRating?.pictogram,
                        contentDescription = model.ageRating?.display,
                    )
                }
            }
        },
        content = {
            val suppressCyviZa =
                FeatureFlags.isEnabled(FeatureFlag2.SuppressCyviZa).value
            val hideCyviZa = FeatureFlags.isEnabled(FeatureFlag2.HideCyviZa).value
            val showExpiration = model.showCyviZa || hideCyviZa.not()
            if (model.availabilityInfo != null && showExpiration && suppressCyviZa.not()) {
                // The expiration badge needs availabilityInfo and the SuppressCyviZa flag
                // off. When both hold, it shows if the model asks for it or the
                // HideCyviZa flag is off. For example, with HideCyviZa on and
                // showCyviZa false, no badge is drawn.
                CyviZa(
                    modifier = Modifier.cyviZaPadding(),
                    calculateExpirationLabels = {
                        calculateAvailabilityInfoLabel(
                            availabilityInfo = model.availabilityInfo
                        )
                    }
                )
            }
            if (model.showPremiumBadge) {
                // The premium badge is aligned to the top-start corner and ActionDots to the
                // top-end, so the two sit in opposite corners.
                PremiumBadge(
                    modifier = Modifier.align(Alignment.TopStart),
                )
            }
            if (model.moreOptions) {
                // ActionDots does not own tooltip visibility: it shows only while isTooltipVisible
                // is true, and its click and shown events go back to the caller.
                ActionDots(
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = onMoreOptionsClick,
                    showTooltip = isTooltipVisible,
                    onTooltipClick = onTooltipDismiss,
                    onTooltipShown = onActionsMenuTooltipRender,
                )
            }
            TileProgressBar(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .clearAndSetSemantics {
                        // clearAndSetSemantics replaces the bar's own semantics with this test tag
                        // alone, so accessibility services are not given the bar's progress.
                        testTag = "tile-progress-indicator"
                    },
                progress = {
                    progress
                },
            )
        },
    )
}
