/*
 * Draws a stage badge on a stream tile from its availability and a live-airing flag. getBadgeLabel
 * chooses the text, and a null result means no badge is drawn at all. Otherwise the text sits in
 * TileInfoBadgeContainer, using the colours from getBadgeBackgroundColor and getBadgeTextColor.
 * For a Live stage that is not yet live, a coroutine waits until the start time, then re-checks
 * and stores the live state. Changing that state recomposes the badge, so it can then show the
 * live label.
 */
package com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import app.clock.clock
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.format.LocalTileDimensionProvider
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.delay
import app.tiles3.StreamAvailability

@Composable
internal fun singleLiveEventStageBadge169(
    stage: StreamAvailability,
    isLiveAiring: Boolean,
    modifier: Modifier = Modifier,
) {
    // Returning here skips the container, so no empty pill is drawn.
    val textValue = getBadgeLabel(stage, isLiveAiring) ?: return
    TileInfoBadgeContainer(
        modifier = modifier,
        backgroundColor = getBadgeBackgroundColor(stage = stage, isLiveAiring = isLiveAiring),
        content = {
            singleLiveEventStageBadgeText169(
                text = textValue,
                color = getBadgeTextColor(stage, isLiveAiring),
            )
        },
    )
}

@Composable
fun singleLiveEventStageBadgeText169(
    text: String,
    color: Color,
) {
    val tileDimensionProvider = LocalTileDimensionProvider.current
    Text(
        text = text,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = tileDimensionProvider.sleBadgeTextStyle,
    )
}

@Composable
private fun getBadgeLabel(stage: StreamAvailability, isLiveAiring: Boolean): String? {
    return when (stage) {
        is StreamAvailability.Live -> {
            // Remembered per stage and airing flag so the live flag survives recomposition;
            // otherwise it only flips via the effect below.
            var isLive by remember(stage, isLiveAiring) {
                mutableStateOf(stage.isLive(isLiveAiring))
            }
            if (isLive) {
                formattedLabelComposable(
                    LabelStringIds.badgeLive,
                )
            } else {
                // When there is no start time, nothing is shown and no re-check is scheduled.
                val startTime = stage.startTime ?: return null
                val clock = clock()
                // Re-evaluate the live state once the start time has been reached.
                LaunchedEffect(startTime.epochSecond, stage, isLiveAiring) {
                    val now = clock.instant().atZone(clock.zone)
                    val start = startTime.atZone(clock.zone)
                    // ChronoUnit.SECONDS.between drops partial seconds, and the extra second makes
                    // the re-check land after the start. For example, a start 10.4 s away gives 10
                    // + 1 = 11 s. A start already 30 s past gives -29, and delay returns at once
                    // for values of zero or less.
                    val secondsUntilStart = ChronoUnit.SECONDS.between(now, start) + 1
                    delay(secondsUntilStart * 1_000)
                    // Writing the state triggers recomposition of this label.
                    isLive = stage.isLive(isLiveAiring)
                }
                null
            }
        }

        is StreamAvailability.Replay -> {
            // A replay badge appears only while isLiveAiring is true.
            if (isLiveAiring) {
                formattedLabelComposable(LabelStringIds.badgeReplay)
            } else {
                null
            }
        }

        else -> {
            // Any other availability kind gets no badge.
            null
        }
    }
}
