/*
 * Renders a browse tile for one live event by passing a background image, a title overlay and a
 * body to TileScaffold. The overlay row puts the title first and, behind a feature flag, an
 * age-rating badge after it. The body row holds the stage badge and, when the model allows more
 * options, action dots whose tooltip visibility and callbacks come from the caller. The premium
 * badge, category text and live progress bar are each shown only when the model calls for them.
 * The same onMoreOptionsClick drives both the action dots and the custom semantic actions added to
 * the tile's modifier.
 */
package tiles.singleliveevent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.features.FeatureFlag2
import app.features.FeatureFlags

import app.format.applyTileCustomSemanticActions

import app.tiles3.SingleLiveEventTileUiModel
import app.tiles3.StreamAvailability

import com.dortano.ui.collections.tilecomponents.CategoryText
import com.dortano.ui.collections.tilecomponents.LiveProgressBar
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34 as drawAgeRatingBadge
import com.dortano.ui.collections.tilecomponents.tileCategoryPadding
import com.dortano.ui.collections.tilecomponents.PremiumBadge as showPremiumBadge
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.SingleLiveEventStageBadge
import com.dortano.ui.collections.tilecomponents.infobadge.tileBadgePadding
import com.dortano.ui.core.compose.featureflags.isEnabled

/**
 * @param model SingleLiveEventTileUiModel
 * @param modifier Modifier
 */
@Composable
fun SingleLiveEventTile(
    model: SingleLiveEventTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showTooltip: Boolean = false,
) {
    // The caller's modifier is extended with custom semantic actions keyed on model.moreOptions,
    // so accessibility users reach the same more-options callback as the dots.
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier.applyTileCustomSemanticActions(
            hasMoreOptions = model.moreOptions,
            onMoreOptionsClick = onMoreOptionsClick,
        ),
        contentOverlay = {
            Row(
                modifier = Modifier.titleHorizontalPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all width the badge leaves, so the badge keeps its
                // size and the title takes the rest.
                TileTitle(
                    title = model.title,
                    modifier = Modifier.weight(1f),
                )

                // The age-rating badge is shown only while the AgeRatingBadgeBrowseTiles flag is
                // on; when model.ageRating is null, both rating and contentDescription are passed
                // as null.
                if (FeatureFlags.isEnabled(FeatureFlag2.AgeRatingBadgeBrowseTiles).value) {
                    drawAgeRatingBadge(
                        rating = model.ageRating?.pictogram,
                        contentDescription = model.ageRating?.display,
                    )
                }
            }
        },
        onClick = onClick,
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted Box takes the space before the dots and aligns the stage badge to
                // its end, so the badge sits beside the dots, or at the row's end when they are
                // absent.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    SingleLiveEventStageBadge(
                        stage = model.stage,
                        isLiveAiring = model.isLiveAiring,
                        modifier = Modifier.tileBadgePadding(),
                    )
                }
                // The dots appear only when moreOptions is true; showTooltip defaults to false, so
                // the tooltip shows only when the caller asks, and tapping it calls
                // onTooltipDismiss.
                if (model.moreOptions) {
                    ActionDots(
                        onClick = onMoreOptionsClick,
                        showTooltip = showTooltip,
                        onTooltipClick = onTooltipDismiss,
                        onTooltipShown = onActionsMenuTooltipRender,
                    )
                }
            }
            if (model.showPremiumBadge) {
                // The premium badge and the category text are each placed by their own alignment
                // rather than inside the row above.
                showPremiumBadge(Modifier.align(Alignment.CenterEnd))
            }
            if (model.category != null) {
                // Category text is drawn only when the model has a category; a null category
                // leaves that spot empty.
                CategoryText(
                    text = model.category,
                    modifier = Modifier
                        .padding(tileCategoryPadding)
                        .wrapContentSize()
                        .align(Alignment.CenterStart),
                )
            }
            val stage = model.stage

            val startTime = stage.startTime
            if (startTime != null && stage is StreamAvailability.Live && stage.endTime != null) {
                // The bar needs a Live stage with both times set; for example, a Live stage whose
                // endTime is null draws no bar. Copying stage and startTime into locals lets the
                // null and type checks smart-cast the values passed here.
                LiveProgressBar(
                    startTime = startTime,
                    endTime = stage.endTime,
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
            }
        },
    )
}
