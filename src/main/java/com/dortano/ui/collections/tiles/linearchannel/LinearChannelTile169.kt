/*
 * Renders a 16/9 tile for a channel programme that is on air, filling the slots of TileScaffold169
 * with an optional premium badge, a live progress bar, a title, an elapsed-time line and the
 * channel logo. LinearChannelTile169 reads a LinearChannelTile169UiModel and passes its start and
 * end instants as epoch seconds to ChannelMetadata169. ChannelMetadata169 keeps a per-minute
 * countdown in Compose state, so the elapsed-time label recomposes as time passes. Background
 * image failures go to logTileImageError, which picks an error code by whether a URL was present.
 */
package com.dortano.ui.collections.tiles.linearchannel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.clock.clock as currentClock
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.ChannelLogo169
import com.dortano.ui.collections.tilecomponents.LiveProgressBar
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import app.format.LocalTileDimensionProvider
import app.format.formattedAsAccessibilityLabel
import app.format.formattedAsTileTitle
import app.ui.size.Pixel
import kotlinx.coroutines.delay
import logging.Log2
import logging.MarkerFactory
import ui.common.AgeRatingUiModel
import app.report.ErrorReport
import app.tiles3.LinearChannelTile169UiModel
import java.time.Clock
import java.time.Instant

/**
 * Logs a failed background image load, with the tile id and schedule item id in the message.
 */
private fun logTileImageError(model: LinearChannelTile169UiModel, tileId: String, imageUrl: String?) {
    // A null or empty URL is reported as a missing image under the Clip dependency, and the
    // message leaves the URL out.
    if (imageUrl.isNullOrEmpty()) {
        Log2.error(
            ErrorReport(ErrorReport.Dependency.Clip).attach(
                MarkerFactory.create("errorCode" to "TileBackgroundImage169NotFound"),
            ),
        ) {
            "Failed to load linear channel tile background image 16/9. tileId=$tileId, scheduleItemId=${model.scheduleItemId}"
        }
    } else {
        // A non-empty URL that still failed gets its own error code, and the URL goes into the
        // message.
        Log2.error(
            ErrorReport().attach(MarkerFactory.create("errorCode" to "TileBackgroundImage169Error")),
        ) {
            "Failed to load linear channel tile background image 16/9. url=$imageUrl, tileId=$tileId, scheduleItemId=${model.scheduleItemId}"
        }
    }
}

@Composable
private fun ChannelMetadata169(
    startEpochSeconds: Long,
    endEpochSeconds: Long,
    ageRating: AgeRatingUiModel?,
    modifier: Modifier = Modifier,
) {
    // Time is read from the clock that currentClock supplies rather than the system clock
    // directly.
    val clock: Clock = currentClock()
    // This is recomputed on every recomposition, and because it is read through the delegate, the
    // effect below always sees the latest value.
    val currentTimeInSeconds by rememberUpdatedState(Instant.now(clock).epochSecond)
    // Whole minutes left until the end, truncated; the state is reset whenever the end time
    // changes. For example, 125 seconds left gives 2.
    var minutesMissing by remember(endEpochSeconds) { mutableLongStateOf((endEpochSeconds - currentTimeInSeconds) / 60) }
    // Keying on minutesMissing makes the elapsed seconds refresh each time the countdown ticks.
    // Without that key the label would stay frozen after the first composition.
    val secondsPassed = remember(startEpochSeconds, minutesMissing) {
        currentTimeInSeconds - startEpochSeconds
    }
    val liveLabel = formattedLabelComposable(LabelStringIds.started)
    // Counts the remaining minutes down, waking up at each minute boundary of the end time.
    LaunchedEffect(startEpochSeconds, endEpochSeconds) {
        // The loop ends once the countdown drops below zero, shortly after the end time has
        // passed.
        while (minutesMissing >= 0) {
            // Sleeps until just past the next minute boundary before the end. With 125 seconds
            // left, it waits (125 % 60 + 1) = 6 s, then the count goes from 2 to 1 with 119
            // seconds left.
            delay(1000 * (((endEpochSeconds - currentTimeInSeconds) % 60) + 1))
            minutesMissing--
        }
    }
    val minutesPassed = secondsPassed / 60
    val hoursPassed = minutesPassed / 60
    val daysPassed = hoursPassed / 24
    // Branches are tested in order, so days win over hours and hours win over minutes.
    val timeInfo = when {
        // Any value under 60 takes this branch, including a negative one when the start still lies
        // ahead.
        secondsPassed < 60 -> {
            formattedLabelComposable(LabelStringIds.justStarted)
        }

        // For example, 200000 seconds gives 3333 minutes, 55 hours and 2 days, which is shown as a
        // days-ago label.
        daysPassed > 0 -> {
            "$liveLabel ${labelComposable(LabelStringIds.daysAgo, daysPassed.toInt())}"
        }

        // Only reached when under a day has passed. For example, 5400 seconds gives 1 hour and 90
        // % 60 = 30 minutes.
        hoursPassed in 1..<60 -> {
            val hours = hoursPassed.toString()
            val mins = (minutesPassed % 60).toString()
            val time = formattedLabelComposable(LabelStringIds.hoursMinutesAgo, "hours" to hours, "mins" to mins)
            "$liveLabel $time"
        }

        // Reached when under an hour but at least a minute has passed.
        minutesPassed in 1..<60 -> {
            val mins = minutesPassed.toString()
            val time = formattedLabelComposable(LabelStringIds.minutesAgo, "mins" to mins)
            "$liveLabel $time"
        }

        else -> {
            ""
        }
    }
    TileMetadataRow169(
        modifier = modifier
            .testTag("tile-time-info")
            .padding(top = 2.dp),
        labels = listOf(timeInfo),
        ageRating = ageRating,
    )
}

/**
 * Composable for linear channel tile. This represents a channel that is currently streaming content.
 */
@Composable
fun LinearChannelTile169(
    model: LinearChannelTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is null when the model has no title, and the title row is then skipped below.
    val tileTitle = model.title?.formattedAsTileTitle(
        firstNumber = model.seasonNumber,
        secondNumber = model.episodeNumber,
    )
    val accessibilityTitle = model.title?.formattedAsAccessibilityLabel(
        seasonNumber = model.seasonNumber,
        episodeNumber = model.episodeNumber,
    )
    // The logo's description is built from the channel name alone, starting from an empty base
    // string.
    val channelLogoDescription = "".formattedAsAccessibilityLabel(channelName = model.channelName)
    TileScaffold169(
        id = model.id,
        backgroundImageUrl = model.backgroundImageUrl,
        // Merges the tile's content into a single accessibility node.
        modifier = modifier.semantics(mergeDescendants = true) {},
        onClick = onClick,
        onImageError = { tileId, url ->
            logTileImageError(
                model = model,
                tileId = tileId.value,
                imageUrl = url,
            )
        },
        startTop = {
            if (model.showPremiumBadge) {
                PremiumBadge169()
            }
        },
        startBottom = {
            LiveProgressBar(
                startTime = model.startTime,
                endTime = model.endTime,
                // The progress bar keeps its own semantics; the tag identifies it in tests.
                modifier = Modifier.testTag("tile-progress-indicator"),
                color = Theme.colorScheme.accent.primary,
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is only shown when it is neither null nor empty.
                if (tileTitle.isNotNullOrEmpty()) {
                    TileSubtitle169(
                        title = tileTitle,
                        modifier = Modifier.semantics(mergeDescendants = false) {
                            // The spoken label replaces the visible title, which carries season
                            // and episode numbers in display form; it falls back to empty if no
                            // label was produced.
                            contentDescription = accessibilityTitle.orEmpty()
                        },
                    )
                }
                // The model's Instants are reduced to whole epoch seconds for the minute-based
                // elapsed-time text.
                ChannelMetadata169(
                    startEpochSeconds = model.startTime.epochSecond,
                    endEpochSeconds = model.endTime.epochSecond,
                    ageRating = model.ageRating,
                )
            }
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ChannelLogo169(
                    imageName = model.channelLogoUrl,
                    imageWidth = Pixel(LocalTileDimensionProvider.current.channelLogoWidth.value.toInt()),
                    modifier = Modifier
                        .width(LocalTileDimensionProvider.current.channelLogoWidth)
                        .height(LocalTileDimensionProvider.current.channelLogoHeight)
                        .semantics(mergeDescendants = false) {
                            contentDescription = channelLogoDescription
                        },
                )
            }
        },
    )
}
