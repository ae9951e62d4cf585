/*
 * Renders one EPG tile for a linear event from an EpgLinearTileUiModel. EpgLinearTile passes
 * TileScaffold the background image and the click handler, with TitleAndRating as the content
 * overlay and TileBottomContent as the content. The bottom content reads the model's availability
 * twice: once to pick a stage badge label, and once to choose a live progress bar, a full bar or
 * no bar. The menu and tooltip callbacks are not handled here; they go straight through to
 * ActionDots.
 */
package app.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.format.formattedAsTileSuffixTitle
import app.tiles3.Availability
import app.tiles3.EpgLinearTileUiModel
import com.dortano.ui.collections.tilecomponents.LiveProgressBar
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34 as drawAgeRatingBadge
import com.dortano.ui.collections.tilecomponents.PremiumBadge as showPremiumBadge
import com.dortano.ui.collections.tilecomponents.infobadge.tileBadgePadding
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding
import com.dortano.ui.core.compose.featureflags.isEnabled
import drarator.EpgEventStageBadge
import drarator.getBadgeLabel

/**
 * Holds no state of its own, so tooltip visibility comes only from showTooltip, and every user
 * action leaves through one of the four callbacks.
 */
@Composable
internal fun EpgLinearTile(
    model: EpgLinearTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showTooltip: Boolean = false,
) {
    val id = model.id
    return TileScaffold(
        id = id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        contentOverlay = {
            TitleAndRating(model)
        },
        onClick = onClick,
        content = {
            TileBottomContent(
                model,
                onMoreOptionsClick,
                showTooltip,
                onTooltipDismiss,
                onActionsMenuTooltipRender,
            )
        },
    )
}

@Composable
private fun TitleAndRating(model: EpgLinearTileUiModel) {
    // The title gets weight 1F, so it takes whatever width the badge leaves. A null model title
    // passes null to TileTitle rather than skipping the title.
    return Row(
        modifier = Modifier.titleHorizontalPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TileTitle(
            model.title?.formattedAsTileSuffixTitle(model.seasonNumber, model.episodeNumber),
            modifier = Modifier.weight(1F),
        )
        // The age-rating badge is drawn only while this flag is enabled. Without an ageRating the
        // badge is still called, with a null rating and a null description.
        if (FeatureFlags.isEnabled(FeatureFlag2.AgeRatingBadgeBrowseTiles).value) {
            drawAgeRatingBadge(
                rating = model.ageRating?.pictogram,
                contentDescription = model.ageRating?.display,
            )
        }
    }
}

/**
 * Declared on BoxScope so that the premium badge and the progress bars can align inside the
 * caller's box, which this Row also shares.
 */
@Composable
private fun BoxScope.TileBottomContent(
    model: EpgLinearTileUiModel,
    onMoreOptionsClick: () -> Unit,
    showTooltip: Boolean,
    onTooltipDismiss: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This weighted Box fills the row's free width even when no badge shows, which keeps
        // ActionDots at the row's end.
        Box(
            modifier = Modifier.weight(1F),
            contentAlignment = Alignment.CenterStart,
        ) {
            // No stage badge is drawn when the availability has no label.
            val label = getBadgeLabel(model.availability)
            if (label != null) {
                EpgEventStageBadge(
                    stage = model.availability,
                    badgeLabel = label,
                    modifier = Modifier.tileBadgePadding(),
                )
            }
        }
        if (model.moreOptions) {
            ActionDots(
                onMoreOptionsClick,
                showTooltip = showTooltip,
                onTooltipClick = onTooltipDismiss,
                onTooltipShown = onActionsMenuTooltipRender,
            )
        }
    }
    // Aligned CenterStart within the outer box, not inside the Row above.
    if (model.showPremiumBadge) {
        showPremiumBadge(modifier = Modifier.align(Alignment.CenterStart))
    }
    when (val availability = model.availability) {
        is Availability.Live -> {
            // A live bar needs both times. If either time is null, a live event shows no bar.
            if (availability.startTime != null && availability.endTime != null) {
                LiveProgressBar(
                    availability.startTime!!,
                    availability.endTime!!,
                    modifier = Modifier.align(Alignment.BottomCenter),
                )
            }
        }

        is Availability.Concluded -> {
            // A concluded event always shows a full progress bar.
            TileProgressBar(
                progress = { 100F },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }

        else -> Unit
    }
}
