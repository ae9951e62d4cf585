/*
 * Draws an on-demand EPG tile. TileScaffold gets the background image and click handler, a footer
 * row holds the title and an age-rating badge behind a feature flag, and the top layer holds
 * badges and an optional actions menu. All state comes from the model and the caller's parameters;
 * the composable keeps none of its own. So the tooltip shows only while the caller passes
 * showActionsMenu, and its render and dismiss are reported back through the callbacks.
 */
package app.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.format.formattedAsTileSuffixTitle
import app.tiles3.EpgVodTileUiModel
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge34
import com.dortano.ui.collections.tilecomponents.PremiumBadge
import com.dortano.ui.collections.tilecomponents.ActionDots
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tilecomponents.TileTitle
import com.dortano.ui.collections.tilecomponents.infobadge.tileBadgePadding
import com.dortano.ui.collections.tilecomponents.titleHorizontalPadding as tileFooterPadding
import com.dortano.ui.core.compose.featureflags.isEnabled
import ui.tilebadge.OnDemandBadge

@Composable
fun EpgVodTile(
    model: EpgVodTileUiModel,
    onClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onActionsMenuTooltipRender: () -> Unit,
    onTooltipDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showActionsMenu: Boolean = false,
) {
    TileScaffold(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        modifier = modifier,
        contentOverlay = {
            val formattedShowTitle = model.title?.let {
                // Adds the season and episode numbers as a suffix; if formatting yields null, the
                // raw title is used, and a null title stays null.
                it.formattedAsTileSuffixTitle(firstNumber = model.seasonNumber, secondNumber = model.episodeNumber)
            } ?: model.title
            Row(
                modifier = Modifier.tileFooterPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1f gives the title all width the badge leaves free, so the badge keeps
                // its own size at the row's end.
                TileTitle(
                    modifier = Modifier.weight(1f),
                    title = formattedShowTitle,
                )
                // The badge appears only while the flag's value is true; a missing age rating
                // passes null for both the pictogram and the description.
                if (FeatureFlags.isEnabled(FeatureFlag2.AgeRatingBadgeBrowseTiles).value) {
                    AgeRatingBadge34(
                        rating = model.ageRating?.pictogram,
                        contentDescription = model.ageRating?.display,
                    )
                }
            }
        },
        content = {
            OnDemandBadge(modifier = Modifier.tileBadgePadding().align(Alignment.TopStart))
            if (model.showPremiumBadge) {
                PremiumBadge(modifier = Modifier.align(Alignment.TopStart))
            }
            if (model.moreOptions) {
                // Shown only when model.moreOptions is true. A tooltip tap calls onTooltipDismiss,
                // and its first display calls onActionsMenuTooltipRender.
                ActionDots(
                    onClick = onMoreOptionsClick,
                    modifier = Modifier
                        .align(Alignment.TopEnd),
                    showTooltip = showActionsMenu,
                    onTooltipClick = onTooltipDismiss,
                    onTooltipShown = onActionsMenuTooltipRender,
                )
            }
        },
        onClick = onClick,
    )
}
