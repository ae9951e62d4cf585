/*
 * Composes the autoplay trailer player for one rail tile. It first checks playback permissions and
 * composes nothing when autoplay preview is not allowed; otherwise it builds remembered surface
 * info and one PlayerVisibilityState. AutoplayTrailerVisibilityHandler reads that state through
 * lambdas and writes on-screen changes back into it, while PlayerContainer writes the in-view and
 * fully-visible flags from two stacked viewport trackers. The player is composed only once the
 * state reports visible, fades in after playback starts, and shows a mute overlay when started.
 * Player lifecycle and overlay actions leave through the configuration's
 * onAutoPlayableSurfaceEvent callback as AutoplayEvent values.
 */
package com.dortano.ui.collections.player

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.dortano.ui.core.compose.LocalAccessibilityState as LocalScreenReadersMotionEnabled
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.and
import com.dortano.ui.core.compose.viewport.viewportTracker
import app.playback.MuteState
import ui.common.ViewportPosition

/**
 * The permission check runs before any other remember call, so a tile that cannot autoplay keeps
 * no player or visibility state.
 */
@Composable
internal fun AutoplayTrailerTilePlayerSurface(
    railAutoplayPlayerSurfaceArgs: Rail,
    tileAutoplayPlayerSurfaceArgs: TileAutoplayPlayerSurfaceArgs,
    position: ViewportPosition,
    playerSurfaceConfigurations: AutoplayPlayerSurfaceConfigurations,
    featureEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val playbackPermissions = rememberPlaybackPermissions(
        featureEnabled = featureEnabled,
        playerSurfaceConfigurations = playerSurfaceConfigurations,
        hasTrailer = tileAutoplayPlayerSurfaceArgs.hasTrailer,
    )

    // Returning here skips every later call, so no visibility handler, tracker or player is
    // composed until the permissions change.
    if (!playbackPermissions.canAutoplayPreview()) return

    val playerInfo = rememberPlayerInfo(
        rail = railAutoplayPlayerSurfaceArgs,
        tileArgs = tileAutoplayPlayerSurfaceArgs,
        position = position,
        playerSurfaceConfigurations = playerSurfaceConfigurations,
    )
    // This single instance is shared by the handler and the container, so flags written by one are
    // seen by the other.
    val visibilityState = rememberPlayerVisibilityState()

    val surfaceInfo = playerInfo.surfaceInfo
    val isTileFocused = tileAutoplayPlayerSurfaceArgs.isTileFocused
    val showMuteButton = playerSurfaceConfigurations.configurations.isChromecastDrawerOpen
    // The handler receives this duration in whole milliseconds, truncated; for example, 1.5
    // seconds becomes 1500.
    val containerDuration =
        railAutoplayPlayerSurfaceArgs.durationMapper(playerSurfaceConfigurations.configurations)

    // The visibility flags are passed as lambdas so the handler reads the latest state each time
    // it asks, not values captured at this composition.
    AutoplayTrailerVisibilityHandler(
        surfaceInfo,
        isTileFocused,
        { visibilityState.isInView },
        { visibilityState.isFullyVisible },
        position,
        showMuteButton,
        containerDuration.inWholeMilliseconds,
        { visibilityState.isStarted },
        playerSurfaceConfigurations.callbacks.onAutoPlayableSurfaceEvent,
        { visibilityState.setOnScreen(it) },
        tileAutoplayPlayerSurfaceArgs.focusedHorizontalPosition,
    )

    PlayerContainer(
        railAutoplayPlayerSurfaceArgs,
        playerInfo,
        tileAutoplayPlayerSurfaceArgs,
        playerSurfaceConfigurations,
        visibilityState,
        position,
        playerInfo.surfaceInfo,
        modifier,
    )
}

/**
 * Derives the surface, its playback state, the subtitles height and a test-tag prefix for the
 * tile, and remembers them as one TrailerPlayerSurfaceInfo.
 */
@Composable
private fun rememberPlayerInfo(
    rail: Rail,
    tileArgs: TileAutoplayPlayerSurfaceArgs,
    position: ViewportPosition,
    playerSurfaceConfigurations: AutoplayPlayerSurfaceConfigurations,
): TrailerPlayerSurfaceInfo {
    // The mapped surface is also the key into the players-state map, so playbackState is null when
    // no state map is configured or it has no entry for this surface.
    val surfaceInfo = rail.surfaceInfoMapper(tileArgs.tileId)
    val playbackState = playerSurfaceConfigurations.playerStates?.playersState?.get(surfaceInfo)
    val subtitlesHeight = rail.visibilityPolicy.subtitlesHeight
    // subtitlesHeight is a function on the policy that is called on each composition; its result
    // becomes a remember key.
    val viewport = subtitlesHeight()
    // The when has no else branch, so every listed TrailerSurfaceInfo subtype needs a case; a
    // NumberedTrailer yields tags starting with "numbered-rail-".
    val autoplayType = when (surfaceInfo) {
        is PlayerSurfaceInfo.TrailerSurfaceInfo.NumberedTrailer -> "numbered"
        is PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseRailTrailer -> "showcase"
        is PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer -> "showcase-carousel"
    }
    // A new TrailerPlayerSurfaceInfo is built only when one of the five keys changes, so a new
    // playback state gives a new object that later remember calls keyed on state can see.
    return remember(surfaceInfo, playbackState, viewport, autoplayType, position) {
        TrailerPlayerSurfaceInfo(
            surfaceInfo = surfaceInfo,
            state = playbackState,
            subtitlesHeight = viewport,
            testTagPrefix = autoplayType,
            position = position,
        )
    }
}

@Composable
private fun rememberPlaybackPermissions(
    featureEnabled: Boolean,
    playerSurfaceConfigurations: AutoplayPlayerSurfaceConfigurations,
    hasTrailer: Boolean,
): PlaybackPermissions {
    // Reads the composition local imported under this alias; because it is a key, a change
    // rebuilds the permissions.
    val screenReadersMotionEnabled = LocalScreenReadersMotionEnabled.current

    val personaPreview = playerSurfaceConfigurations.configurations.isPersonaAutoplayPreviewEnabled
    val mobileDataEnabled = playerSurfaceConfigurations.configurations.canPlaybackOnMobileNetwork

    // The two configuration flags are keys, so the permissions are rebuilt when either changes,
    // although the body reads them again from the configurations.
    return remember(
        featureEnabled,
        personaPreview,
        mobileDataEnabled,
        screenReadersMotionEnabled,
        hasTrailer,
    ) {
        PlaybackPermissions(
            isFeatureEnabled = featureEnabled,
            isPersonaAutoplayPreviewEnabled = playerSurfaceConfigurations.configurations.isPersonaAutoplayPreviewEnabled,
            canPlaybackOnMobileNetwork = playerSurfaceConfigurations.configurations.canPlaybackOnMobileNetwork,
            isScreenReaderEnabled = screenReadersMotionEnabled,
            hasTrailer = hasTrailer,
        )
    }
}

/**
 * Combines the area tracker, an optional showcase check and the fully-visible tracker into the
 * visibility state, then composes the player inside a full-size Box.
 */
@Composable
private fun PlayerContainer(
    rail: Rail,
    trailerInfo: TrailerPlayerSurfaceInfo,
    tileArgs: TileAutoplayPlayerSurfaceArgs,
    playerSurfaceConfigurations: AutoplayPlayerSurfaceConfigurations,
    visibilityState: PlayerVisibilityState,
    position: ViewportPosition,
    surfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
    modifier: Modifier,
) {
    // Only an expanding showcase rail counts as expanded, and for it the area tracker's
    // transitions are not forwarded.
    val isLandscape = rail is Rail.ShowcaseRail && rail.isExpanding
    // This flag is set by the area tracker and starts false, so the trailer is out of bounds until
    // the first Enter transition.
    var containerMeetsViewportRequirement by remember {
        mutableStateOf(false)
    }
    // Showcase rails may additionally veto the trailer through their own check.
    val isTrailerInBounds by remember {
        // Both conditions must hold; for example, an area Enter on a showcase rail whose
        // isRailVisibleEnough returns false still yields false.
        derivedStateOf {
            val canShowTrailer = if (rail is Rail.ShowcaseRail) rail.isRailVisibleEnough() else true
            containerMeetsViewportRequirement && canShowTrailer
        }
    }
    // Keying the effect on the flag makes setInView run once per change, after composition, rather
    // than on every recomposition.
    LaunchedEffect(isTrailerInBounds) {
        visibilityState.setInView(isTrailerInBounds)
    }
    Box(
        modifier = autoplayVisibilityTracking(
            modifier = modifier.fillMaxSize(),
            rail = rail,
            isExpanded = isLandscape,
            onEnterViewport = { containerMeetsViewportRequirement = it },
            onExitViewport = { visibilityState.setFullyVisible(it) },
        ),
    ) {
        if (visibilityState.isVisible) {
            // The subtitle offset effect runs only while the state is hidden or when no player
            // states are configured at all.
            if (visibilityState.isHidden || playerSurfaceConfigurations.playerStates == null) {
                SubtitlesVerticalOffsetEffect(
                    trailerInfo.surfaceInfo,
                    tileArgs.subtitlesVerticalOffset,
                    playerSurfaceConfigurations.callbacks.onAutoPlayableSurfaceEvent,
                )
            }
            PlayerSurface(
                trailerInfo = trailerInfo,
                tileArgs = tileArgs,
                rail = rail,
                playerSurfaceConfigurations = playerSurfaceConfigurations,
                position = position,
                surfaceInfo = surfaceInfo,
                onStarted = { visibilityState.setStarted(true) },
            )
        }
    }
}

/**
 * Wires the tile player to the event callback and fades it in with the tile's animation spec.
 */
@Composable
private fun PlayerSurface(
    trailerInfo: TrailerPlayerSurfaceInfo,
    tileArgs: TileAutoplayPlayerSurfaceArgs,
    rail: Rail,
    playerSurfaceConfigurations: AutoplayPlayerSurfaceConfigurations,
    position: ViewportPosition,
    surfaceInfo: PlayerSurfaceInfo.TrailerSurfaceInfo,
    onStarted: () -> Unit,
) {
    val alpha by animatePlayerAlphaAsState(
        trailerState = trailerInfo.state,
        animationSpec = tileArgs.visibilityAnimationSpec,
    )
    val onEvent = playerSurfaceConfigurations.callbacks.onAutoPlayableSurfaceEvent

    // On attach, the Attached event carries the controller holder, the subtitle offset, the
    // subtitles height and the rail's enabled flag. onStop reports a Background PositionUpdate
    // with the tile's focused horizontal position.
    TilePlayer(
        trailerInfo.surfaceInfo,
        { playerControllerHolder ->
            onEvent(
                AutoplayEvent.Attached(
                    playerControllerHolder,
                    tileArgs.subtitlesVerticalOffset,
                    trailerInfo.subtitlesHeight,
                    rail.isEnabled,
                ),
            )
            // Marking the state started after sending Attached means event handlers see Attached
            // before isStarted turns true.
            onStarted()
        },
        Modifier
            .fillMaxSize()
            .graphicsLayer { this.alpha = alpha }
            .semantics { testTag = "${trailerInfo.testTagPrefix}-rail-player" },
        onSurfaceAttached = { onEvent(AutoplayEvent.Detached(trailerInfo.surfaceInfo)) },
        onStop = {
            onEvent(
                AutoplayEvent.PlayerBackground.PositionUpdate(
                    surfaceInfo,
                    position,
                    AutoplayEvent.PlayerBackground.BackgroundKind.Background,
                    focusedHorizontalPosition = tileArgs.focusedHorizontalPosition,
                ),
            )
        },
    ) {
        PlayerOverlayContent(
            rail = rail,
            trailerInfo = trailerInfo,
            muteState = playerSurfaceConfigurations.trailerMuteState,
            onEvent = onEvent,
        )
    }
}

@Composable
private fun animatePlayerAlphaAsState(
    trailerState: PlaybackState?,
    animationSpec: AnimationSpec<Float>,
): State<Float> {
    // The player stays transparent until playback has started.
    val isHidden = remember(trailerState) {
        // A null state and a state not yet started both count as hidden, so a fresh tile starts at
        // alpha 0; the value is recomputed only when the state object changes.
        !(trailerState != null && trailerState.isStarted())
    }
    // A started state gives a target of 1F, so alpha animates from 0 to 1 with the given spec.
    val targetAlpha = if (isHidden) 0F else 1F

    return animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = animationSpec,
    )
}

/**
 * Shows the mute toggle over the player once playback has started.
 */
@Composable
private fun BoxScope.PlayerOverlayContent(
    rail: Rail,
    trailerInfo: TrailerPlayerSurfaceInfo,
    muteState: MuteState,
    onEvent: (AutoplayEvent) -> Unit,
) {
    val playerState = trailerInfo.state
    val hasStarted = playerState != null && playerState.isStarted()
    // A showcase rail adds its own shouldShowMuteButton check, while other rails show the button
    // whenever playback has started.
    val showMuteButton = hasStarted && (if (rail is Rail.ShowcaseRail) rail.shouldShowMuteButton() else true)
    if (!showMuteButton) return
    // The toggle event carries true when the current state is Muted.
    TilePlayerMute(
        muteState,
        { onEvent(AutoplayEvent.OverlayEvent.ToggleMute(trailerInfo.surfaceInfo, muteState == MuteState.Muted)) },
        Modifier.semantics {
            // The tag names the action the button performs; for example, a Muted showcase tile is
            // tagged "showcase-rail-unmute".
            val tag = when (muteState) {
                MuteState.Muted -> "${trailerInfo.testTagPrefix}-rail-unmute"
                MuteState.Unmuted -> "${trailerInfo.testTagPrefix}-rail-mute"
            }
            testTag = tag
        },
    )
}

@Composable
private fun rememberPlayerVisibilityState(): PlayerVisibilityState {
    // remember keeps one instance across recompositions of this call site, but it is not saved
    // across configuration changes.
    return remember {
        PlayerVisibilityState()
    }
}

/**
 * Stacks two viewport trackers: area-threshold transitions go to onEnterViewport, and full-height
 * transitions go to onExitViewport, which the container feeds into setFullyVisible. The
 * full-height rule compares visibleHeight to exactly 1F, so any height below full counts as
 * leaving.
 */
@Composable
private fun autoplayVisibilityTracking(
    modifier: Modifier,
    rail: Rail,
    isExpanded: Boolean,
    onEnterViewport: (Boolean) -> Unit,
    onExitViewport: (Boolean) -> Unit,
): Modifier {
    // Tracks whether the container meets the rail's visibility thresholds.
    val trackedModifier = modifier.viewportTracker(
        rule = {
            (
                trackingRule(rail.visibilityPolicy.attachDelay) {
                    // The enter rule receives the policy's attachDelay and matches when
                    // visibleArea is at least enterThreshold.
                    it.visibleArea >= rail.visibilityPolicy.enterThreshold
                } and
                trackingRule {
                    // The exit rule uses a separate exitThreshold with a strict less-than, so an
                    // area exactly at exitThreshold does not match it.
                    it.visibleArea < rail.visibilityPolicy.exitThreshold
                }
            )
        },
        onTransition = { transition ->
            if (!isExpanded) onEnterViewport(transition == ViewportTransition.Enter)
        },
    )

    // Tracks whether the container is fully visible.
    return trackedModifier.viewportTracker(
        rule = {
            (
                trackingRule { it.visibleHeight == 1F } and
                trackingRule { it.visibleHeight < 1F }
            )
        },
        onTransition = { transition ->
            onExitViewport(transition == ViewportTransition.Enter)
        },
    )
}
