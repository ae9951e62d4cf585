package com.dortano.ui.collections.tilecomponents.welraro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.clock.clock
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.SingleLiveEventStageBadgeText
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.getBadgeBackgroundColor
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.getBadgeTextColor
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.isLive
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.tiles3.StreamAvailability
import kotlinx.coroutines.delay
import java.time.temporal.ChronoUnit

/**
 * Displays a [SingleLiveEventStageBadgeText] based on the current [StreamAvailability].
 * A [StreamAvailability.Live] stage shows [LabelStringIds.liveBadge] once [isLiveStage] holds,
 * re-checking when the event's start time is reached. A [StreamAvailability.Replay] stage shows
 * [LabelStringIds.replayBadge] while isLiveAiring. In all other cases no badge is shown.
 */
@Composable
fun WelraRoEventStageBadge(
    stage: StreamAvailability,
    isLiveAiring: Boolean,
    modifier: Modifier = Modifier,
) {
    val textLabel = getBadgeLabel(stage, isLiveAiring) ?: return

    TileInfoBadgeContainer(
        backgroundColor = getBadgeBackgroundColor(stage, isLiveAiring),
        modifier = modifier,
    ) {
        SingleLiveEventStageBadgeText(
            text = textLabel,
            color = getBadgeTextColor(stage, isLiveAiring),
        )
    }
}

@Composable
private fun getBadgeLabel(
    stage: StreamAvailability,
    isLiveAiring: Boolean,
): String? {
    return when (stage) {
        is StreamAvailability.Live -> {
            // Remembered per stage and airing flag; otherwise only the effect below can flip it.
            var isLive by remember(stage, isLiveAiring) { mutableStateOf(stage.isLive(isLiveAiring)) }
            if (isLive) {
                formattedLabelComposable(LabelStringIds.liveBadge)
            } else {
                // With no start time there is nothing to wait for, so no badge is shown until the
                // stage changes.
                val startTime = stage.startTime ?: return null
                // if event starts in the future update the UI when it starts
                val clock = clock()
                // Keyed on the start second, stage and airing flag, so a change to any of them
                // cancels the pending wait and schedules a new one. A recomposition with the same
                // values keeps the existing wait.
                LaunchedEffect(startTime.epochSecond, stage, isLiveAiring) {
                    val now = clock.instant().atZone(clock.zone)
                    val startTimeZoned = startTime.atZone(clock.zone)
                    // Adds one second so the check runs just after the start instant rather than
                    // on it. Example: start 30 seconds away gives a 31 second delay. If the start
                    // has already passed, the count is zero or negative and delay returns at once.
                    val delayTime = ChronoUnit.SECONDS.between(now, startTimeZoned) + 1
                    delay(1000 * delayTime)
                    isLive = stage.isLive(isLiveAiring)
                }
                null
            }
        }
        is StreamAvailability.Replay -> {
            // Read before the isLiveAiring check so the same composable call happens on every
            // recomposition.
            val replayLabel = formattedLabelComposable(LabelStringIds.badgeReplay)
            if (isLiveAiring) replayLabel else null
        }
        else -> null
    }
}
