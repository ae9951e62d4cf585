/*
 * Renders a 16:9 programme-guide tile from an EpgLinearTile169UiModel by filling the slots of
 * TileScaffold169. EpgLinearTile169 builds two accessibility labels once and hands them, with the
 * model, to private slot functions: premium badge at top start, progress bar at bottom start,
 * channel logo at bottom end, and title and metadata as content. EpgLinearTile169Content is
 * public, so it can be used on its own. What the progress slot draws depends on the Availability
 * subtype of the model.
 */
package app.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import drarator.EpgEventStageBadge
import drarator.getBadgeLabel169
import app.format.LocalTileDimensionProvider
import app.format.formattedAsAccessibilityLabel
import app.tiles3.Availability
import app.tiles3.EpgLinearTile169UiModel
import com.dortano.ui.collections.tilecomponents.ChannelLogo169
import com.dortano.ui.collections.tilecomponents.LiveProgressBar
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.collections.tilecomponents.infobadge.getEpgEventTimeInfo169 as getStageLabel
import app.ui.size.Pixel as ImageWidth
import com.dortano.ui.design.Theme

@Composable
public fun EpgLinearTile169(model: EpgLinearTile169UiModel, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The channel name is only part of the title's label when a channel logo is present
    val tileContentDescription = model.title?.formattedAsAccessibilityLabel(
        channelName = model.channelName.takeIf { model.channelLogoUrl != null }
    )
    // Unlike the title label, this label always gets the channel name, and it becomes the logo's
    // content description in subtitleSlot.
    val channelContentDescription = "".formattedAsAccessibilityLabel(channelName = model.channelName)

    TileScaffold169(
        modifier = modifier,
        id = model.id,
        onClick = onClick,
        backgroundImageUrl = model.backgroundImageUrl,
        startTop = { overlayContent(model) },
        startBottom = { progressIndicatorSlot(model) },
        endBottom = { subtitleSlot(model, channelContentDescription) },
        content = { metadataSlot(model, tileContentDescription) },
    )
}

@Composable
private fun BoxScope.overlayContent(model: EpgLinearTile169UiModel) {
    // showPremiumBadge is nullable, so comparing with true treats null the same as false.
    if (model.showPremiumBadge == true) PremiumBadge169()
}

@Composable
private fun BoxScope.progressIndicatorSlot(model: EpgLinearTile169UiModel) {
    val availability = model.availability
    // startTime is read from the base Availability before the when, but only the Live branch uses
    // it.
    val start = availability.startTime
    when (availability) {
        is Availability.Live -> {
            val end = availability.endTime
            // If either bound is missing, the slot is left empty rather than drawing a bar with an
            // unknown range.
            if (start == null || end == null) return
            LiveProgressBar(
                startTime = start,
                endTime = end,
                modifier = Modifier.clearAndSetSemantics { progressIndicatorTestTag() },
                color = Theme.colorScheme.accent.primary,
            )
        }

        is Availability.Concluded -> {
            // Concluded events get a bar fed the constant 100f from maxProgress. Every other
            // Availability case draws nothing.
            TileProgressBar(progress = { maxProgress() }, modifier = Modifier.clearAndSetSemantics { progressBarTestTag() }, color = Theme.colorScheme.accent.primary)
        }

        else -> Unit
    }
}

private fun SemanticsPropertyReceiver.progressIndicatorTestTag() {
    testTag = "tile-progress-indicator"
}

/**
 * This uses the same tag string as progressIndicatorTestTag, so tests find the Live and Concluded
 * bars by one tag.
 */
private fun SemanticsPropertyReceiver.progressBarTestTag() {
    testTag = "tile-progress-indicator"
}

private fun maxProgress() = 100f

@Composable
private fun BoxScope.subtitleSlot(model: EpgLinearTile169UiModel, channelContentDescription: String) {
    ChannelLogo169(
        imageName = model.channelLogoUrl,
        imageWidth = ImageWidth(LocalTileDimensionProvider.current.channelLogoWidth.value.toInt()),
        modifier = Modifier.semantics(mergeDescendants = false) { contentDescription = channelContentDescription }
    )
}

@Composable
private fun BoxScope.metadataSlot(model: EpgLinearTile169UiModel, tileContentDescription: String?) {
    // This forwards to the public content composable with its default modifier.
    EpgLinearTile169Content(model = model, description = tileContentDescription)
}

@Composable
public fun EpgLinearTile169Content(model: EpgLinearTile169UiModel, description: String?, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        val badgeLabel = getBadgeLabel169(model.availability)
        // The stage badge is drawn only when getBadgeLabel169 returns a label for this
        // availability.
        if (badgeLabel != null) {
            EpgEventStageBadge(
                stage = model.availability,
                badgeLabel = badgeLabel,
                modifier = Modifier.align(Alignment.TopStart),
            )
        }
        // The Box layers the Column over the badge. The badge is aligned top start, while the
        // Column fills the height and is aligned bottom start.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.BottomStart),
        ) {
            model.title?.let {
                TileSubtitle169(
                    title = it,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        // A null description gives an empty string. Otherwise ", " is appended, so
                        // "News" becomes "News, ".
                        contentDescription = description?.plus(", ") ?: ""
                    }
                )
            }
            TileMetadataRow169(
                labels = listOfNotNull(getStageLabel(model.availability)),
                ageRating = model.ageRating,
            )
        }
    }
}
