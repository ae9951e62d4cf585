/*
 * Builds the playlist player area: one player surface plays the whole playlist, and overlays are
 * stacked above it in a single Box. The player's QueueState drives three things. Its queue
 * position scrolls a non-swipeable pager of per-clip gradient overlays, it feeds
 * calculatePlaylistProgress for the segmented bar, and its session status shows or hides the
 * paused overlay. Taps on the area become previous, toggle or next events through onEvent. The
 * progress bar gets a map of per-clip fractions, animates each one, and draws it with
 * drawSegmentBars.
 */
package com.galratec.feature.courtsidelive.ui.components.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.coil.AsyncImage as NetworkImage
import app.playback.FitMode
import app.playback.SessionState
import responsive.responsiveValue

import com.galratec.feature.courtsidelive.ui.AttachData
import com.galratec.feature.courtsidelive.ui.Detach
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent.PlaybackControlEvent
import com.galratec.feature.courtsidelive.ui.components.navigation.VelletixLiveClip
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationContent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.PlayerSurface
import com.dortano.player.ui.ViewId
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.loading.LoadingSpinner
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage

/**
 * Children draw in declaration order, so later ones sit above earlier ones: surface, extra
 * content, fallback or loader, pager, tap overlay, then the progress bar on top.
 */
@Composable
fun PlaylistArea(
    navigationItem: NavigationItem,
    playerEngineState: QueueState?,
    onEvent: (PlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier,
    onSizeChange: (IntSize) -> Unit = {},
    playlistAreaContent: @Composable () -> Unit = {},
) {
    // Precondition: any content other than NavigationContent.Playlist makes error() throw an
    // IllegalStateException during composition.
    val playlist = navigationItem.content as? NavigationContent.Playlist
        ?: error("PlaylistArea requires NavigationItemContent.Playlist")

    // pageCount is a lambda, so the pager reads the current clip count each time instead of a
    // value fixed when the state was created.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { playlist.clips.size })

    // Keyed on the QueueState itself, so each new state relaunches the effect and cancels any
    // scroll still running. A null state targets page 0. For example, queuePosition 2 while on
    // page 0 animates to page 2.
    LaunchedEffect(playerEngineState) {
        val targetPage = playerEngineState?.queuePosition ?: 0
        if (pagerState.currentPage != targetPage) {
            pagerState.animateScrollToPage(targetPage)
        }
    }

    // Recomputed on every composition; it uses the same queuePosition-or-0 index as the pager so
    // the bar and the pages agree.
    val progressMap = calculatePlaylistProgress(
        currentIndex = playerEngineState?.queuePosition ?: 0,
        clipCount = playlist.clips.size,
        playerEngineState = playerEngineState,
        playlist.clips
    )

    val fallbackImageUrl = playlist.fallbackImageUrl
    // Both flags require an empty clip list, and isLoaded picks which one applies, so they never
    // hold together. A loaded, empty playlist with no fallback URL shows neither.
    val shouldShowFallback = playlist.clips.isEmpty() && playlist.isLoaded && fallbackImageUrl != null
    val shouldShowLoadingOverlay = playlist.clips.isEmpty() && !playlist.isLoaded

    // Video and clips in one place — player and overlays move together
    Box(
        modifier = modifier
            .onSizeChanged { onSizeChange(it) },
    ) {
        // Starts false and turns true once PlayerSurface delivers a controller. Nothing here sets
        // it back to false.
        var isPausedOverlayVisible by remember { mutableStateOf(false) }

        // Single PlayerSurface for the whole playlist
        PlayerSurface(
            id = navigationItem.playerItem,
            onController = {
                onEvent(AttachData(it, navigationItem))
                isPausedOverlayVisible = true
            },
            onDestroy = { onEvent(Detach(navigationItem)) },
            modifier = Modifier.fillMaxSize(),
            videoSizeMode = responsiveValue(FitMode.FitHeight, FitMode.FitWidth)
        )

        // The caller's extra content appears only after the controller has been attached through
        // AttachData.
        if (isPausedOverlayVisible) {
            playlistAreaContent()
        }

        // The repeated null check lets fallbackImageUrl smart-cast to String.
        if (shouldShowFallback && fallbackImageUrl != null) {
            PlaylistFallbackImage(
                imageUrl = fallbackImageUrl,
                modifier = Modifier.fillMaxSize(),
            )
        }
        if (shouldShowLoadingOverlay) {
            PlaylistLoadingOverlay(modifier = Modifier.fillMaxSize())
        }

        // The pager, tap zones and progress bar exist only when there are clips, so an empty
        // playlist has no tap controls. beyondViewportPageCount 0 composes no pages beyond the
        // visible one.
        if (playlist.clips.isNotEmpty()) {
            // Per-clip overlays; paging follows the player's queue position, not user swipes
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = 0,
                userScrollEnabled = false,
            ) { page ->
                if (playlist.clips.getOrNull(page) != null) {
                    // Every page gets the gradient, but only the current page can show the paused
                    // overlay.
                    ClipOverlayContent(
                        isCurrentPage = page == pagerState.currentPage,
                        playerEngineState = playerEngineState,
                    )
                }
            }

            // Transparent clickable overlay for playback controls
            PlaylistClickableOverlay(
                viewId = navigationItem.playerItem,
                onEvent = onEvent,
                modifier = Modifier.fillMaxSize(),
            )

            // Segmented progress bar across the top
            SegmentedBarIndicator(
                progressMap = progressMap,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .height(3.dp),
            )
        }

    }
}

/**
 * A transparent overlay that splits the playlist into three tap zones:
 *
 * - **Left (previous)**: tap goes to the previous clip. Width driven by [startFraction].
 * - **Center (play/pause)**: tap toggles playback. Covers the space between the edge zones.
 * - **Right (next)**: tap advances to the next clip. Width driven by [endFraction].
 *
 */
@Composable
private fun PlaylistClickableOverlay(
    viewId: ViewId,
    onEvent: (PlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier,
    startFraction: Float = 0.3f,
    endFraction: Float = 0.3f,
) {
    // Keying pointerInput on viewId restarts tap detection when the player view changes.
    Box(
        modifier = modifier.pointerInput(viewId) {
            detectTapGestures { offset ->
                val fraction = offset.x / size.width
                // The tap's x position is divided by the width to get a fraction. With the
                // defaults, a tap at x=750 on a 1000 px area gives 0.75, which is above 0.7 and
                // lands in Right. Taps exactly at 0.3 or 0.7 fall into Center. Left is tested
                // first, so it wins if the two zones overlap.
                val zone = when {
                    fraction < startFraction -> TapZone.Left
                    fraction > (1f - endFraction) -> TapZone.Right
                    else -> TapZone.Center
                }

                // Each zone maps to exactly one event carrying the same viewId.
                val event = when (zone) {
                    TapZone.Left -> PlaybackControlEvent.PreviousClip(viewId)
                    TapZone.Center -> PlaybackControlEvent.TogglePause(viewId)
                    TapZone.Right -> PlaybackControlEvent.NextClip(viewId)
                }

                // The overlay keeps no playback state; the event's handler decides what each tap
                // does.
                onEvent(event)
            }
        },
    )
}

@Composable
private fun PlaylistFallbackImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    // The feature flag only chooses which image loader renders the URL; both branches receive
    // identical arguments.
    val useCoil = FeatureFlags.isEnabled(FeatureFlag.Coil).value

    if (useCoil) {
        // responsiveValue chooses between Crop and Fit, just as the surface chooses its fit mode.
        NetworkImage(
            model = imageUrl,
            contentDescription = null,
            modifier = modifier,
            alignment = Alignment.Center,
            contentScale = responsiveValue(ContentScale.Crop, ContentScale.Fit),
        )
    } else {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = modifier,
            alignment = Alignment.Center,
            contentScale = responsiveValue(ContentScale.Crop, ContentScale.Fit),
        )
    }
}

@Composable
private fun PlaylistLoadingOverlay(modifier: Modifier = Modifier) {
    // The opaque theme background hides the player surface underneath while the spinner shows.
    Box(modifier = modifier.background(Theme.colorScheme.background.primary), contentAlignment = Alignment.Center) {
        LoadingSpinner(modifier = Modifier.size(40.dp))
    }
}

/**
 * Draws one segment per entry in the map. The map's keys run from 0 to size-1, which is how
 * calculatePlaylistProgress builds it.
 */
@Composable
private fun SegmentedBarIndicator(
    progressMap: Map<Int, Float>,
    modifier: Modifier = Modifier,
) {
    val totalClips = progressMap.size
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Segments get equal weights. For example, 4 clips give 0.25 each, with 4 dp gaps between
        // them. coerceAtLeast(1) avoids dividing by zero, and with no entries nothing is drawn.
        val segmentWeight = 1f / totalClips.coerceAtLeast(1)
        repeat(totalClips) { index ->
            val targetValue = progressMap[index] ?: 0f
            // Targets of exactly 0 or 1 snap at once, so on a clip change the old segment jumps to
            // full and the new one to empty. Values in between animate over 250 ms.
            val animatedProgress by animateFloatAsState(
                targetValue = targetValue,
                animationSpec = if (targetValue == 0f || targetValue == 1f) tween(durationMillis = 0) else tween(durationMillis = 250),
                label = "SegmentBarProgress_$index",
            )
            // The progress is read inside the draw lambda, so a change in it causes a redraw
            // rather than a recomposition.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(segmentWeight)
                    .drawWithCache { drawSegmentBars { animatedProgress } },
            )
        }
    }
}

/**
 * Draws a full-size track in white at 30% alpha, then a solid white rect from the left edge. For
 * example, a 80 px segment at progress 0.5 gets a 40 px fill.
 */
private fun CacheDrawScope.drawSegmentBars(animatedProgress: () -> Float): DrawResult =
    onDrawWithContent {
        // Background (unfilled track)
        drawRoundRect(
            color = Color.White.copy(alpha = 0.30f),
            cornerRadius = CornerRadius(3.dp.toPx()),
        )

        // Filled portion (current progress)
        val progressWidth = size.width * animatedProgress()
        // Drawn after the track so the fill covers it.
        drawRoundRect(
            color = Color.White,
            size = Size(progressWidth, size.height),
            cornerRadius = CornerRadius(3.dp.toPx()),
        )
    }

@Composable
private fun calculatePlaylistProgress(
    currentIndex: Int,
    clipCount: Int,
    playerEngineState: QueueState?,
    clips: List<VelletixLiveClip>
): Map<Int, Float> {

    // If the state is null, or asActive yields no session, both progress and duration fall back to
    // 0 below.
    val sessionState = playerEngineState?.asActive()?.sessionState
    val durationState = sessionState?.durationState

    val currentProgressMs = durationState?.currentProgress?.inWholeMilliseconds ?: 0L
    // Prefer the clip's metadata duration; fall back to the player's asset duration
    val metadataDuration = clips.getOrNull(currentIndex)?.durationMs?.takeIf { it > 0L }
    // The metadata duration is used only when it is above 0. Otherwise the asset duration is used,
    // and without either the result is 0.
    val totalDurationMs = metadataDuration ?: (durationState?.assetDuration?.inWholeMilliseconds ?: 0L)

    // The map is rebuilt only when the index, the count, or either millisecond value changes.
    return remember(currentIndex, clipCount, currentProgressMs, totalDurationMs) {
        // For example, 15,000 ms of 60,000 gives 0.25. Progress past the total gives 1, and a zero
        // duration gives 0.
        val currentClipProgress = when {
            totalDurationMs <= 0L -> 0f
            currentProgressMs > totalDurationMs -> 1f
            else -> (currentProgressMs.toFloat() / totalDurationMs).coerceIn(0f, 1f)
        }

        // Keys run from 0 to clipCount-1. For example, currentIndex 2 with 4 clips gives {0:1,
        // 1:1, 2:p, 3:0}. An index at or past clipCount fills every segment.
        buildMap {
            repeat(clipCount) { index ->
                this[index] = when {
                    index < currentIndex -> 1f // Previous clips completely filled
                    index == currentIndex -> currentClipProgress // Current clip (0.0 to 1.0)
                    else -> 0f // Upcoming clips completely empty
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Private subcomposables
// ---------------------------------------------------------------------------

/**
 * Gradient overlay rendered on top of the video for a clip page, plus the
 * paused overlay on the current page. The gradient darkens the top and bottom
 * edges and leaves the middle clear.
 */
@Composable
private fun ClipOverlayContent(
    isCurrentPage: Boolean,
    playerEngineState: QueueState?,
) {
    // The paused overlay is declared first, so the gradient box is drawn on top of it.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The overlay is visible only when the session status is Paused; a null state or inactive
        // session leaves it hidden.
        if (isCurrentPage) {
            PausedOverlay(
                visible = playerEngineState
                    ?.asActive()
                    ?.sessionState
                    ?.sessionStatus == SessionState.SessionStatus.Paused
            )
        }

        // Black at 72% fades to clear by 15% of the height, stays clear until 60%, then darkens to
        // 80% at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colorStops = *arrayOf(
                            0.0f to Color.Black.copy(alpha = 0.72f),
                            0.10f to Color.Black.copy(alpha = 0.45f),
                            0.15f to Color.Transparent,
                            0.60f to Color.Transparent,
                            0.75f to Color.Black.copy(alpha = 0.40f),
                            1.0f to Color.Black.copy(alpha = 0.80f),
                        ),
                    ),
                ),
        )
    }
}

@Composable
private fun PausedOverlay(visible: Boolean) {
    // Fades instead of popping when the paused status changes.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {

        // Dims the whole page with 60% black and centers the label.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "PAUSED",
                color = Color.White,
                style = Theme.typography.bodyLarge
            )
        }

    }
}
