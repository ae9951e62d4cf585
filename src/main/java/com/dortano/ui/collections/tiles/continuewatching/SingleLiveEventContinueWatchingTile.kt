/*
 * Builds a single live event continue watching tile on TileScaffold. contentOverlay holds the
 * title row with an optional age rating badge, and content draws the premium badge, action dots,
 * stage badge and progress bar over the image. The title's accessibility label and the watch
 * progress are computed once per composition, before the scaffold. When model.moreOptions is set,
 * more options is offered both through the action dots and through custom semantic actions added
 * to the tile's modifier.
 */
package com.dortano.ui.collections.tiles.continuewatching

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.format.applyTileCustomSemanticActions
import app.format.calculateWatchProgress
import app.format.formattedAsAccessibilityLabel
import app.tiles3.SingleLiveEventContinueWatchingTileUiModel
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.SingleLiveEventStageBadge
import com.dortano.ui.collections.tilecomponents.infobadge.tileBadgePadding
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.core.compose.featureflags.isEnabled

/**
 * The 3:4 continue watching tile of a single live event: the 3:4 counterpart of
 * [SingleLiveEventContinueWatchingTile169], laid out as [ProgrammeContinueWatchingTile] (title row
 * under the image; premium badge, actions menu and watch progress over it) with the event's stage
 * badge, as the 3:4 single live event tile shows it.
 */
@Composable
fun SingleLiveEventContinueWatchingTile(
    model: SingleLiveEventContinueWatchingTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showTooltip: Boolean = false,
) {
    // The category is read after the title, as the 16:9 tile labels it.
    val titleDescription = model.title?.formattedAsAccessibilityLabel(
        additionalLabel = model.category,
    ).orEmpty()
    // The progress is worked out from stream position and duration, then handed to the progress
    // bar as a lambda that returns this value.
    val progress = calculateWatchProgress(model.streamPosition, model.duration)

    // applyTileCustomSemanticActions gives accessibility users the more-options action when
    // model.moreOptions is set.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier.applyTileCustomSemanticActions(
            hasMoreOptions = model.moreOptions,
            onMoreOptionsClick = onMoreOptionsClick,
        ),
        onClick = onClick,
        contentOverlay = {
            Row(
                modifier = Modifier.titleHorizontalPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title takes weight(1f), pushing the age badge to the end of the row. Its
                // content description is set to the title combined with the category.
                TileTitle(
                    title = model.title,
                    modifier = Modifier
                        .weight(1f)
                        .semantics { contentDescription = titleDescription },
                )
                // The feature flag is read through .value during composition; while it is off, no
                // age badge is drawn.
                if (FeatureFlags.isEnabled(FeatureFlag2.AgeRatingBadgeBrowseTiles).value) {
                    // A missing age rating passes null for both the pictogram and its description.
                    AgeRatingBadge34(
                        rating = model.ageRating?.pictogram,
                        contentDescription = model.ageRating?.display,
                    )
                }
            }
        },
        content = {
            if (model.showPremiumBadge) {
                // Each overlay is aligned to its own spot in the scaffold: premium at top start,
                // dots at top end, stage badge at bottom start, progress at bottom centre. The
                // progress bar's semantics are replaced by its test tag alone.
                PremiumBadge(modifier = Modifier.align(Alignment.TopStart))
            }
            if (model.moreOptions) {
                // The tooltip shows only when the caller passes showTooltip. A tap on it dismisses
                // it, and its display is reported through onActionsMenuTooltipRender.
                ActionDots(
                    onClick = onMoreOptionsClick,
                    modifier = Modifier.align(Alignment.TopEnd),
                    showTooltip = showTooltip,
                    onTooltipClick = onTooltipDismiss,
                    onTooltipShown = onActionsMenuTooltipRender,
                )
            }
            SingleLiveEventStageBadge(
                stage = model.stage,
                isLiveAiring = model.isLiveAiring,
                modifier = Modifier
                    .tileBadgePadding()
                    .align(Alignment.BottomStart),
            )
            TileProgressBar(
                progress = { progress },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .clearAndSetSemantics { testTag = "tile-progress-indicator" },
            )
        },
    )
}
