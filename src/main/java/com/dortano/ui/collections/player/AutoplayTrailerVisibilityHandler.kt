/*
 * Works out from visibility, player readiness and window focus which PositionUpdate state to send
 * for a trailer surface: Obstructed, OutOfBounds or InBounds. It also passes the visibility flag
 * to onVisibilityChange. The three function parameters are called again on every recomposition.
 * The effects restart only when their Boolean keys change, so a change to position alone sends no
 * new event. A separate effect reports Obstructed as soon as the window loses focus.
 */
package com.dortano.ui.collections.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalWindowInfo
import kotlin.time.Duration.Companion.milliseconds
import ui.common.ViewportPosition

@Composable
fun AutoplayTrailerVisibilityHandler(
    playerSurfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
    isAutoplayEnabled: Boolean,
    isTrailerInBounds: () -> Boolean,
    isFullyVisible: () -> Boolean,
    position: ViewportPosition,
    isChromecastDrawerOpen: Boolean,
    autoplayDelay: Long,
    isPlayerReady: () -> Boolean,
    onAutoPlayableSurfaceEvent: (AutoplayEvent.PlayerBackground) -> Unit,
    onVisibilityChange: (Boolean) -> Unit,
    focusedHorizontalPosition: Int? = null,
) {
    // rememberUpdatedState lets the running effects call the newest callbacks without restarting
    // when the caller passes new lambdas.
    val currentOnEvent by rememberUpdatedState(onAutoPlayableSurfaceEvent)
    val currentOnVisibilityChange by rememberUpdatedState(onVisibilityChange)
    val windowInfo = LocalWindowInfo.current
    val isWindowFocused = windowInfo.isWindowFocused
    val isTrailerSurfaceFullyVisible = isFullyVisible.invoke()
    // Short-circuiting means isTrailerInBounds is called only when autoplay is enabled and the
    // surface is fully visible.
    val isTrailerVisibleEnough = isAutoplayEnabled
        && isTrailerSurfaceFullyVisible
        && isTrailerInBounds()
    val isReady = isPlayerReady.invoke()

    // Keyed only on focus, so losing focus sends Obstructed even while the player is not ready.
    LaunchedEffect(isWindowFocused) {
        if (!isWindowFocused) {
            currentOnEvent(
                AutoplayEvent.PlayerBackground.PositionUpdate(
                    playerSurfaceInfo = playerSurfaceInfo,
                    position = position,
                    state = AutoplayEvent.PlayerBackground.BackgroundKind.Obstructed,
                ),
            )
        }
    }

    // Keyed on visibility, drawer state, readiness and window focus; regaining focus reruns this
    // effect so the current position is reported again.
    LaunchedEffect(isTrailerVisibleEnough, isChromecastDrawerOpen, isReady, isWindowFocused) {
        // An unfocused or unready player gets no event from this effect, only the visibility flag.
        // The values captured here are those from when the effect last restarted.
        if (!isWindowFocused || !isReady) {
            currentOnVisibilityChange(isTrailerVisibleEnough)
            return@LaunchedEffect
        }

        when {
            // An open drawer takes priority over visibility: a fully visible trailer still reports
            // Obstructed, with no focusedHorizontalPosition.
            isChromecastDrawerOpen ->
                currentOnEvent(
                    AutoplayEvent.PlayerBackground.PositionUpdate(
                        playerSurfaceInfo = playerSurfaceInfo,
                        position = position,
                        state = AutoplayEvent.PlayerBackground.BackgroundKind.Obstructed,
                    ),
                )

            !isTrailerVisibleEnough ->
                currentOnEvent(
                    AutoplayEvent.PlayerBackground.PositionUpdate(
                        playerSurfaceInfo = playerSurfaceInfo,
                        position = position,
                        state = AutoplayEvent.PlayerBackground.BackgroundKind.OutOfBounds,
                        focusedHorizontalPosition = focusedHorizontalPosition,
                    ),
                )

            else ->
                currentOnEvent(
                    AutoplayEvent.PlayerBackground.PositionUpdate(
                        playerSurfaceInfo = playerSurfaceInfo,
                        position = position,
                        state = AutoplayEvent.PlayerBackground.BackgroundKind.InBounds,
                        startDelay = autoplayDelay.milliseconds,
                        focusedHorizontalPosition = focusedHorizontalPosition,
                    ),
                )
        }
        // Runs after the event in every focused-and-ready branch.
        currentOnVisibilityChange(isTrailerVisibleEnough)
    }
}
