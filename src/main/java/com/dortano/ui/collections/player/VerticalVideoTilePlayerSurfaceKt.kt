/*
 * Draws a vertical-video tile as a background image that cross-fades into an autoplay player once
 * playback starts, with an age-rating badge overlaid on top. VerticalVideoTilePlayerSurface builds
 * a PlayerSurfaceInfo key and looks up its playback state. When the autoplay setting, the feature
 * flag and the screen-reader check all allow it, it mounts TilePlayer,
 * VerticalVideoVisibilityHandler and SubtitlesVerticalOffsetEffect. The viewport tracker writes
 * isAutoPlayActive, which the visibility handler reads to report in-bounds or out-of-bounds
 * positions. Every player lifecycle and position event goes out through the one
 * onAutoPlayableSurfaceEvent callback.
 */
package com.dortano.ui.collections.player

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dortano.ui.collections.tilecomponents.TileBackgroundImage
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.viewportTracker
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.AgeRatingBadge
import ui.common.ViewportPosition
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlin.math.roundToInt

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
internal fun VerticalVideoTilePlayerSurface(
    tileArgs: TileVerticalVideoPlayerSurfaceArgs,
    position: ViewportPosition,
    configurations: AutoplayPlayerSurfaceConfigurations,
    modifier: Modifier = Modifier,
) {
    val tileId = tileArgs.tileUiModel.id
    val railId = tileArgs.railId

    // The key is remembered only on tileId and railId, so progressInfo and titleLogoUrl are
    // captured on first composition and are not refreshed until one of the ids changes. The map
    // lookup below depends on this key's equality.
    val playerConfiguration = remember(tileId, railId) {
        PlayerSurfaceInfo.VerticalPlaylist(
            railId = railId,
            tileId = tileId,
            playbackPreviewData = tileArgs.tileUiModel.progressInfo,
            railAtomId = tileArgs.tileUiModel.titleLogoUrl,
        )
    }

    // This is null when there is no playerStates or no entry for this key, and then isStarted is
    // false, which keeps the player transparent and the background fully visible.
    val state = configurations.playerStates?.playersState?.get(playerConfiguration)

    val playerSettings = configurations.configurations
    val onAutoplayEvent = configurations.callbacks.onAutoPlayableSurfaceEvent

    val autoPlayEnabled by
        FeatureFlags.Default.isEnabled(FeatureFlag.VerticalVideoBrowseAutoPlay)

    val screenReaderActive = LocalAccessibilityState.current
    // This is written by the viewport tracker callback and handed to the visibility handler as a
    // lambda, so the handler reads the current value during its own composition.
    val isAutoPlayActive = remember { mutableStateOf(false) }
    val isStarted = state?.isStarted() ?: false

    val easing = remember { CubicBezierEasing(0.65f, 0f, 0.35f, 1f) }
    // When playback starts, alpha goes from 0 to 1 over 500 ms. When it stops, alpha snaps
    // straight back to 0, which brings the background back at once.
    val alpha by animateFloatAsState(
        targetValue = if (isStarted) 1f else 0f,
        animationSpec = if (isStarted) {
            tween(500, easing = easing)
        } else {
            tween(0)
        },
    )

    BoxWithConstraints(
        modifier = modifier.viewportTracker(
            rule = showcaseTrackingRule,
        ) {
            // Any transition other than Enter, such as leaving the viewport, sets this back to
            // false.
            isAutoPlayActive.value = it == ViewportTransition.Enter
        },
    ) {
        // 15% of the available width, in pixels
        val pxWidth = (constraints.maxWidth * 0.15f).roundToInt()

        // The background is drawn beneath the player at opacity 1 - alpha, so the two layers
        // cross-fade. At alpha 0.3 the background is at 0.7.
        TileBackgroundImage(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { this.alpha = 1.0f - alpha },
            url = tileArgs.tileUiModel.backgroundImage.placeholderImage,
            fallbackUrls = tileArgs.tileUiModel.backgroundImage.fallbackUrls,
        )

        // If any of these three conditions is false, no player, visibility handler or subtitle
        // effect is composed, and only the background image remains.
        if (playerSettings.isPersonaAutoplayPreviewEnabled && autoPlayEnabled && !screenReaderActive) {
            // onControllerReady sends Attached with the pixel width, and onSurfaceAttached sends
            // Detached. onStart and onStop report Foreground and Background, each with the tile's
            // current focused page.
            TilePlayer(
                playerSurfaceInfo = playerConfiguration,
                onControllerReady = { playerControllerHolder ->
                    onAutoplayEvent(AutoplayEvent.Attached(playerControllerHolder, pxWidth))
                },
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { this.alpha = alpha },
                onSurfaceAttached = {
                    onAutoplayEvent(AutoplayEvent.Detached(playerConfiguration))
                },
                onStart = {
                    onAutoplayEvent(
                        AutoplayEvent.PlayerBackground.PositionUpdate(
                            playerSurfaceInfo = playerConfiguration,
                            position = position,
                            state = AutoplayEvent.PlayerBackground.BackgroundKind.Foreground,
                            focusedHorizontalPosition = tileArgs.currentFocusedPage,
                        ),
                    )
                },
                onStop = {
                    onAutoplayEvent(
                        AutoplayEvent.PlayerBackground.PositionUpdate(
                            playerSurfaceInfo = playerConfiguration,
                            position = position,
                            state = AutoplayEvent.PlayerBackground.BackgroundKind.Background,
                            focusedHorizontalPosition = tileArgs.currentFocusedPage,
                        ),
                    )
                },
            )
            VerticalVideoVisibilityHandler(
                playerSurfaceInfo = playerConfiguration,
                position = position,
                isFocusedPage = tileArgs.isFocusedPage,
                currentFocusedPage = tileArgs.currentFocusedPage,
                isAutoPlayActive = { isAutoPlayActive.value },
                onAutoPlayableSurfaceEvent = onAutoplayEvent,
            )
            SubtitlesVerticalOffsetEffect(playerConfiguration, pxWidth, onAutoplayEvent)
        }
    }

    // Only the Playing state carries a playbackItem, so every other state leaves ageRating null.
    val playerState =
        (state as? PlaybackState.Playing)?.playbackItem
    val ageRating = playerState?.metadata?.contentRatings?.ageRating

    // The badge is shown only after the player has started, when the playing item has a rating and
    // the tile's own progressInfo has none.
    val badgeLoadingCriteria =
        isStarted &&
                ageRating != null &&
                tileArgs.tileUiModel.progressInfo?.ageRating == null

    // This is emitted after the BoxWithConstraints as a sibling in the caller's layout, not inside
    // it.
    AnimatedAgeRatingBadge(
        isVisible = badgeLoadingCriteria,
        text = ageRating?.text ?: "",
        pictogram = ageRating?.pictogram ?: "",
    )
}

/**
 * Turns window focus and viewport bounds into PositionUpdate events. A window losing focus reports
 * Obstructed. While the window is focused, each change in bounds or page focus reports InBounds or
 * OutOfBounds along with the current focused page.
 */
@Composable
private fun VerticalVideoVisibilityHandler(
    playerSurfaceInfo: PlayerSurfaceInfo,
    position: ViewportPosition,
    isFocusedPage: Boolean,
    currentFocusedPage: Int,
    isAutoPlayActive: () -> Boolean,
    onAutoPlayableSurfaceEvent: (AutoplayEvent) -> Unit,
) {
    val isWindowFocused = LocalWindowInfo.current.isWindowFocused

    // Reading the state through the lambda here subscribes this composable to it, so a change
    // recomposes the function and restarts the keyed effect below.
    val isPhysicallyInBounds = isAutoPlayActive()
    // This effect sends an event only when focus is lost. Regaining focus sends nothing from here,
    // and the second effect is not keyed on focus, so it runs again only when one of its own keys
    // changes.
    LaunchedEffect(isWindowFocused) {
        if (!isWindowFocused) {
            onAutoPlayableSurfaceEvent(
                AutoplayEvent.PlayerBackground.PositionUpdate(
                    playerSurfaceInfo,
                    position,
                    AutoplayEvent.PlayerBackground.BackgroundKind.Obstructed,
                ),
            )
        }
    }

    // This effect runs again when bounds, focus state or page index change. For example, swiping
    // to page 2 while the tile is in bounds sends InBounds with focusedHorizontalPosition 2.
    LaunchedEffect(isPhysicallyInBounds, isFocusedPage, currentFocusedPage) {
        if (isWindowFocused) {
            if (isPhysicallyInBounds) {
                onAutoPlayableSurfaceEvent(
                    AutoplayEvent.PlayerBackground.PositionUpdate(
                        playerSurfaceInfo,
                        position,
                        AutoplayEvent.PlayerBackground.BackgroundKind.InBounds,
                        focusedHorizontalPosition = currentFocusedPage,
                    ),
                )
            } else {
                onAutoPlayableSurfaceEvent(
                    AutoplayEvent.PlayerBackground.PositionUpdate(
                        playerSurfaceInfo,
                        position,
                        AutoplayEvent.PlayerBackground.BackgroundKind.OutOfBounds,
                        focusedHorizontalPosition = currentFocusedPage,
                    ),
                )
            }
        }
    }
}

/**
 * Overlays the rating badge in the top-end corner, above sibling content by means of zIndex 1.
 */
@Composable
private fun AnimatedAgeRatingBadge(
    isVisible: Boolean,
    text: String,
    pictogram: String,
    modifier: Modifier = Modifier,
) {
    val enterEasing = remember { CubicBezierEasing(0.65f, 0f, 0.35f, 1f) }
    Box(
        modifier = modifier
            .fillMaxSize()
            .zIndex(1f),
    ) {
        // The badge fades in over 1500 ms and disappears at once because its exit is
        // ExitTransition.None.
        AnimatedVisibility(
            visible = isVisible,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp),
            enter = fadeIn(tween(1500, easing = enterEasing)),
            exit = ExitTransition.None,
        ) {
            // The Coil flag is read at composition time to decide whether the badge loads its
            // pictogram asynchronously.
            AgeRatingBadge(
                modifier = Modifier
                    .border(1.dp, Theme.colorScheme.palette.outline, RoundedCornerShape(50))
                    .padding(4.dp),
                imageUrl = pictogram,
                certificate = text,
                style = Theme.typography.bodyMedium,
                useAsyncImage = FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value,
            )
        }
    }
}
