/*
 * Draws a cast playback slider with a label beneath it that crossfades between an ad view and a
 * time text. Progress and duration become a new PlaybackSliderState on each composition, and ad
 * markers are passed only when showMarkers is set. Slider drags go straight to the two callbacks,
 * so the caller must feed new progress back in for the slider to move. isStartAtZero pins the
 * slider at zero while the label still shows current progress.
 */
package app.chromecast

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.n0_2
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.unit.dp
import app.chromecast.ads.ChromecastAdView
import app.chromecast.ads.ChromecastAdsState
import com.dortano.core.common.extensions.formatted
import com.dortano.ui.design.Theme
import com.dortano.ui.playbackcomponents.progressbar.ComposePlaybackProgressSlider
import com.dortano.ui.playbackcomponents.progressbar.PlaybackSliderState
import com.dortano.ui.playbackcomponents.progressbar.rememberSliderStyle
import kotlin.time.Duration

/**
 * Progress bar built on
 * [ComposePlaybackProgressSlider]
 */
@Composable
fun ChromecastProgressBar(
    progressState: ChromecastProgressState,
    adsState: ChromecastAdsState,
    showMarkers: Boolean,
    isAdContent: Boolean,
    isEnabled: Boolean,
    showThumb: Boolean,
    onValueChange: (Duration) -> Unit,
    onValueChangeFinished: (Duration) -> Unit,
    modifier: Modifier = Modifier,
    isStartAtZero: Boolean = false,
) {
    // Unknown progress falls back to Duration.INFINITE rather than zero, and isStartAtZero
    // overrides any known progress.
    val sliderTimeProgress = if (isStartAtZero) {
        Duration.ZERO
    } else {
        progressState.currentProgress ?: Duration.INFINITE
    }
    // Unknown duration becomes zero.
    val sliderTimeDuration = progressState.duration ?: Duration.ZERO

    // bufferProgress stays null whether or not a buffer window exists, because the let block
    // itself returns null.
    val sliderState = PlaybackSliderState(
        progress = sliderTimeProgress,
        duration = sliderTimeDuration,
        markdowns = adsState.markdownsPercentagesList.takeIf { showMarkers },
        // the buffer window is not drawn on the slider
        bufferProgress = progressState.bufferWindow?.let { null },
    )

    // The ad view shows only when an ad is playing and this bar is for ad content; either flag
    // being false shows the time label.
    val isAdPlaying = adsState.isAdPlaying && isAdContent
    val progressLabelModifier = Modifier.padding(
        horizontal = 10.dp,
    )
    // This tween drives only the label crossfade below, not the slider.
    val animationSpec = tween<Float>(
        durationMillis = 500,
        easing = n0_2.e(),
    )

    Column(
        verticalArrangement = k_2.a.k(),
        horizontalAlignment = e_2.a.k(),
        modifier = modifier,
    ) {
        ComposePlaybackProgressSlider(
            state = sliderState,
            onValueChange = onValueChange,
            onValueChangeFinished = onValueChangeFinished,
            style = rememberSliderStyle(
                isEnabled = isEnabled,
                showThumb = showThumb,
            ),
        )

        Crossfade(
            modifier = progressLabelModifier,
            targetState = isAdPlaying,
            animationSpec = animationSpec,
            label = "",
        ) { targetState: Boolean ->
            if (targetState) {
                ChromecastAdView(
                    adDisclaimerData = adsState.adDisclaimerData,
                    isAdContentTypeSet = adsState.isAdContentTypeSet,
                )
            } else {
                // True when duration is unknown or under one whole day: 90 minutes gives
                // inWholeDays 0, so true, while 30 hours gives 1, so false.
                val shouldShowDays = (progressState.duration?.inWholeDays ?: 0L) == 0L
                // With isStartAtZero only current progress is shown, or "--" when it is null;
                // otherwise the progress and duration pair is shown.
                val text = if (isStartAtZero) {
                    progressState.currentProgress
                        ?.formatted(false, shouldShowDays) ?: "--"
                } else {
                    progressState.getFormattedProgress(
                        shouldShowDays = shouldShowDays,
                    )
                }
                Text(
                    text = text,
                    color = Theme
                        .getColorScheme()
                        .text
                        .primary,
                    style = Theme
                        .getTypography()
                        .body,
                )
            }
        }
    }
}
