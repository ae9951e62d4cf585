/*
 * Renders one program entry in a channel's program bar with Jetpack Compose. Program draws the
 * row's background and shape, hands the text and badges to ProgramData, and ends the row with
 * either a resume/pause button or a spacer of the same width. ProgramData reads channel.type flags
 * (isPlayable, hasCta, showsTime) together with isSelected to decide which of Time, Title,
 * Description, the selected Tag, Ratings, the ObdaNix icon and the CTA button appear. Clicks go
 * upward only as ViewEvent values through onEvent; none of these composables hold state.
 */
package com.dortano.feature.channels.ui.components.programbar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dortano.feature.ctasets.CtaSetButton
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.core.common.extensions.isNotNullOrBlank
import app.guide.ChannelUiModel
import app.guide.ProgramUiModel
import app.ui.events.ViewEvent
import channelsui.itemSpacing
import obdanix.ObdaNix
import ui.resumepause.ResumePauseButton
import responsive.grid.getWindowWidthSizeClass
import app.dimens.responsive
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

/**
 * Pill-shaped badge. RoundedCornerShape(100) is a percentage, so the ends are fully rounded at any
 * height. The border and the clip use the same shape, and the clip comes before the background so
 * the fill stays inside the outline. Padding comes last, so it adds space inside the pill.
 */
@Composable
private fun Tag(
    text: String,
    textColor: Color = Theme.colorScheme.accent.primary,
    borderColor: Color = Theme.colorScheme.neutral.container,
    backgroundColor: Color = Theme.colorScheme.neutral.container
) {
    Box(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(
                    100
                )
            )
            .clip(
                RoundedCornerShape(
                    100
                )
            )
            .background(
                backgroundColor
            )
            .padding(
                horizontal = 6.dp,
                vertical = 2.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            textAlign = TextAlign.Center,
            style = Theme.typography.label
        )
    }
}

@Composable
private fun Time(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        color = Theme.colorScheme.text.secondary,
        overflow = TextOverflow.Ellipsis,
        style = Theme.typography.caption
    )
}

@Composable
private fun Title(
    text: String,
    modifier: Modifier = Modifier
) {
    // The test tag lets UI tests find the title. maxLines = 1 with ellipsis keeps long titles to a
    // single line.
    Text(
        text = text,
        modifier = modifier.testTag("channel-programbar-title"),
        color = Theme.colorScheme.content.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = Theme.typography.title
    )
}

@Composable
private fun Description(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        color = Theme.colorScheme.content.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = Theme.typography.body
    )
}

/**
 * Clicking an unselected row sends ViewEvent.ProgramClick. Its look changes only when the channel
 * is playable and the entry is selected.
 */
@Composable
fun Program(
    program: ProgramUiModel,
    channel: ChannelUiModel,
    onEvent: (ViewEvent) -> Unit,
    isSelected: Boolean,
    modifier: Modifier = Modifier
) {
    // Both conditions must hold. A selected program on a non-playable channel keeps the plain
    // surface colour.
    val backgroundColor =
        if (channel.type.isPlayable && isSelected) Theme.colorScheme.screen
            .surfaceBright else Theme.colorScheme.screen.surface

    val cornerRadius = responsive(8.dp, 16.dp)

    // In the highlighted state only the end corners are rounded and the start edge stays square.
    // Every other state uses square corners.
    val shape = if (channel.type.isPlayable && isSelected) RoundedCornerShape(
        topStart = 0.dp,
        topEnd = cornerRadius,
        bottomEnd = cornerRadius,
        bottomStart = 0.dp
    ) else RoundedCornerShape(0.dp)

    // The background comes before the padding, so the colour also covers the 8dp inset. The Row's
    // clickable is added only when the entry is unselected. ProgramData's Column is clickable in
    // every state, so a tap on the content still sends ProgramClick for a selected entry.
    Row(modifier = modifier
        .background(
            color = backgroundColor, shape = shape
        )
        .padding(8.dp)
        .then(
            if (!isSelected) Modifier.clickable {
                onEvent(ViewEvent.ProgramClick(channel, program))
            } else Modifier
        ), verticalAlignment = Alignment.CenterVertically) {
        // weight 1f with fill = false lets the data take the remaining width without being
        // stretched. This keeps the 24dp trailing slot in place.
        ProgramData(
            program = program,
            isSelected = isSelected,
            channel = channel,
            onEvent = onEvent,
            label = formattedLabelComposable(LabelStringIds.selectedProgramTag),
            modifier = Modifier.weight(
                weight = 1f,
                fill = false
            )
        )

        // The button is shown only for a playable, selected channel without a CTA. isPlaying is
        // always true here. Every other case gets a 24dp spacer, so the trailing slot is the same
        // width in all rows.
        if (!channel.type.hasCta && channel.type.isPlayable && isSelected) {
            ResumePauseButton(
                modifier = Modifier.size(size = 24.dp),
                isPlaying = true,
                iconColor = Theme.colorScheme.accent.primary,
                iconSize = 12.dp
            )
        } else {
            Spacer(Modifier.width(24.dp))
        }
    }
}

/**
 * Renders nothing unless the channel type allows a CTA and a cta value exists. The button's click
 * type is wrapped in ViewEvent.CtaClick.
 */
@Composable
fun ProgramCtaButton(
    channel: ChannelUiModel,
    onEvent: (ViewEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    if (channel.type.hasCta && channel.cta != null) {
        CtaSetButton(
            cta = channel.cta,
            onClick = { type -> onEvent(ViewEvent.CtaClick(type)) },
            modifier = modifier
        )
    }
}

@Composable
private fun ProgramData(
    program: ProgramUiModel,
    isSelected: Boolean,
    channel: ChannelUiModel,
    onEvent: (ViewEvent) -> Unit,
    label: String,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.clickable { onEvent(ViewEvent.ProgramClick(channel, program)) }) {

        if (channel.type.showsTime) {
            Time(
                text = program.timeSlot.takeIf { it.isNotNullOrBlank() } ?: "",
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }

        // The season/episode label is used only when both numbers are present. With season 2 and a
        // null episode, only program.title is shown.
        Title(
            text = if (program.seasonNumber != null && program.episodeNumber != null) formattedLabelComposable(
                LabelStringIds.TitleSeasonEpisode,
                "TITLE" to program.title,
                "SEASON" to program.seasonNumber.toString(),
                "EPISODE" to program.episodeNumber.toString()
            ) else program.title
        )
        // For non-CTA channels the description text is shown only when the entry is selected.
        // Unselected entries pass "", so the Description line is still composed with its padding.
        if (!channel.type.hasCta) {
            Description(
                text = if (isSelected && !channel.type.hasCta) program.description else "",
                modifier = Modifier.padding(top = 4.dp)
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label comes from Program, which formats LabelStringIds.selectedProgramTag. It
            // uses the default accent text colour with a secondary-colour border.
            if (channel.type.isPlayable && isSelected) {
                Tag(
                    text = label,
                    borderColor = Theme.colorScheme.text.secondary
                )
            }
            if (program.ratings.isNotEmpty()) {
                Ratings(
                    ratings = program.ratings
                )
            }
            if (program.hasSubtitle) {
                // The size is given in sp and converted to dp, so the icon scales with the user's
                // font size like the text around it.
                ObdaNix(
                    modifier = Modifier.size(with(LocalDensity.current) { 12.sp.toDp() }),
                    color = Theme.colorScheme.text.secondary
                )
            }
        }

        if (channel.type.hasCta && channel.cta != null) {
            // The CTA button is only shown on the expanded window size
            if (getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded) {
                // The Spacer has no height of its own. Its 16dp top padding makes the gap above
                // the button.
                Spacer(
                    modifier = Modifier.padding(top = 16.dp)
                )
                ProgramCtaButton(channel = channel, onEvent = onEvent)
            }
        }
    }
}

/**
 * Rating badges use an outlined style: secondary-colour text and border on a transparent
 * background. This sets them apart from the filled selected-program tag.
 */
@Composable
private fun Ratings(
    ratings: List<ProgramUiModel.Rating>, modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(itemSpacing, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A rating whose value is empty produces no Tag.
        items(ratings) { rating ->
            if (rating.value.isNotEmpty()) {
                Tag(
                    text = rating.value,
                    textColor = Theme.colorScheme.text.secondary,
                    borderColor = Theme.colorScheme.text.secondary,
                    backgroundColor = Color.Transparent
                )
            }
        }
    }
}
