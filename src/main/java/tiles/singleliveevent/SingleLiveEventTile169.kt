/*
 * Builds a single live event tile by handing the model's fields to the TileScaffold169 slots. The
 * slots hold an optional premium badge at start top, a live progress bar at start bottom, the
 * channel logo at end bottom, and a content area with a stage badge above a column of category,
 * title and time metadata. The click callback and modifier go to the scaffold unchanged.
 */
package tiles.singleliveevent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.zIndex
import com.dortano.ui.collections.tilecomponents.ChannelLogo169
import com.dortano.ui.collections.tilecomponents.LiveProgressBar
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.SingleLiveEventCategory169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.collections.tilecomponents.getSingleLiveEventTimeInfoLabel
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.singleLiveEventStageBadge169
import com.dortano.ui.design.Theme
import app.tiles3.SingleLiveEventTile169UiModel
import app.tiles3.StreamAvailability
import app.format.LocalTileDimensionProvider
import app.format.formattedAsAccessibilityLabel
import app.ui.size.Pixel as ImageWidth

@Composable
internal fun SingleLiveEventTile169(
    model: SingleLiveEventTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Computed once and used as the content description of the channel logo
    val accessibilityLabel = "".formattedAsAccessibilityLabel(channelName = model.channelName)
    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        onClick = onClick,
        modifier = modifier,
        startTop = {
            if (model.showPremiumBadge) {
                // Shown only when the model's showPremiumBadge flag is set; otherwise the slot
                // stays empty.
                PremiumBadge169()
            }
        },
        startBottom = {
            val availability = model.stage
            val startTime = availability.startTime
            if (availability is StreamAvailability.Live && startTime != null && availability.endTime != null) {
                // Drawn only for a Live stage whose start and end times are both non-null, so a
                // Live stage without an end time shows no bar. The start time is read into a local
                // first, so the null check covers the value that gets passed.
                LiveProgressBar(
                    startTime,
                    availability.endTime,
                    Modifier.clearAndSetSemantics {
                        // clearAndSetSemantics drops the bar's descendant semantics, leaving only
                        // this tag for tests.
                        testTag = "tile-progress-indicator"
                    },
                    Theme.colorScheme.accent.primary,
                )
            }
        },
        endBottom = {
            ChannelLogo169(
                imageName = model.channelLogoUrl,
                imageWidth = ImageWidth(LocalTileDimensionProvider.current.channelLogoWidth.value.toInt()),
                modifier = Modifier.semantics {
                    // The logo is announced with the channel-name label computed at the top of the
                    // function.
                    contentDescription = accessibilityLabel
                },
            )
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The stage badge and the column below share one Box, so the badge is pinned
                // top-start and the column is pinned center-end over the same area.
                singleLiveEventStageBadge169(
                    stage = model.stage,
                    isLiveAiring = model.isLiveAiring,
                    modifier = Modifier.align(Alignment.TopStart),
                )

                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd),
                ) {
                    // Category and title are optional, and each is skipped when null.
                    if (model.category != null) {
                        SingleLiveEventCategory169(category = model.category)
                    }
                    if (model.title != null) {
                        // zIndex(-1f) draws the subtitle beneath its siblings wherever they
                        // overlap.
                        TileSubtitle169(
                            title = model.title,
                            modifier = Modifier.zIndex(-1f),
                        )
                    }
                    // The metadata row always renders one time label, derived from the same stage
                    // and isLiveAiring values as the stage badge.
                    TileMetadataRow169(
                        labels = listOf(getSingleLiveEventTimeInfoLabel(model.stage, model.isLiveAiring)),
                        ageRating = model.ageRating,
                    )
                }
            }
        },
    )
}
