package com.galratec.feature.courtsidelive.ui

import ads.AdState
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import banner.TopBanner
import com.galratec.feature.courtsidelive.ui.accessibility.announceMessage
import com.galratec.feature.courtsidelive.ui.components.inappnotification.VelletixLiveInAppNotification
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipContainer
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipModel
import com.galratec.feature.courtsidelive.ui.components.interstitial.InterstitialAdOverlay
import com.galratec.feature.courtsidelive.ui.components.navigation.VelletixNavigation
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationBarHeight
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationContent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationState
import com.galratec.feature.courtsidelive.ui.components.navigation.Relationship
import com.galratec.feature.courtsidelive.ui.components.player.InAppPipDummyNavigationPager
import com.galratec.feature.courtsidelive.ui.components.player.PageLifecycleEffect
import com.galratec.feature.courtsidelive.ui.components.player.PagePrefetcher
import com.galratec.feature.courtsidelive.ui.components.player.PlaylistArea
import com.galratec.feature.courtsidelive.ui.components.player.SingleStreamArea
import com.galratec.feature.courtsidelive.ui.playback.PlaybackItem
import com.dortano.player.engine.QueueState
import com.dortano.player.models.Session
import com.dortano.player.ui.PlayerErrorDialog
import com.dortano.player.ui.DialogButtons.DialogButton
import com.dortano.player.ui.ViewId
import com.dortano.player.ui.buildErrorDialogConfig
import com.dortano.ui.core.compose.LocalAccessibilityState
import com.dortano.ui.core.compose.loading.LoadingSpinner
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelComposable
import errors.PlaybackError
import ui.mediatracks.MediaTracksMenu

/**
 * Velletix Live screen: the main content with in-app notifications on top.
 */
@Composable
fun VelletixLiveScreen(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    // The back button is handled as a close click
    BackHandler {
        onEvent(PlayerUiEvent.ControlClickEvent.CloseClick)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        VelletixLiveContent(
            state = state,
            onEvent = onEvent,
        )
        VelletixLiveInAppNotification()
    }
}

/**
 * Shows the player error dialog for a queue that ended in an error.
 */
@Composable
private fun ErrorDialog(
    viewId: ViewId,
    playbackError: QueueState.Error,
    onConfirm: (ViewId, PlaybackError) -> Unit,
    onDismiss: () -> Unit,
) {
    // Dialog content comes with the error state
    val title = playbackError.dialogContent.title
    val message = playbackError.dialogContent.message

    // Configure dialog buttons with click handling
    val dialogButtons =
        remember {
            buildErrorDialogConfig {
                // Cancel is only offered for recoverable errors
                buttons =
                    listOfNotNull(
                        DialogButton.Ok,
                        if (playbackError.error is PlaybackError.Recoverable) DialogButton.Cancel else null,
                    )
                setOnClick { clickEvent ->
                    when (clickEvent) {
                        DialogButton.Ok -> onConfirm(viewId, playbackError.error)
                        DialogButton.Cancel -> onDismiss()
                        DialogButton.MoreInfo, DialogButton.LocationSettings -> Unit
                    }
                }
            }
        }

    // Display player error dialog using player-ui factory
    PlayerErrorDialog(
        title = title,
        subtitle = message,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false),
        onDismissRequest = onDismiss,
        buttonClickListener = dialogButtons,
    )
}

@Composable
private fun CameraTransitionAccessibilityAnnouncement(
    state: VelletixLiveState,
    onAnnouncementConsumed: () -> Unit,
) {
    val isScreenReaderEnabled = LocalAccessibilityState.current
    val view = LocalView.current

    // Appended to the announcement of live items
    val liveSuffix = labelComposable(LabelStringIds.live)

    LaunchedEffect(state.shouldAnnounceCameraTransition) {
        if (state.shouldAnnounceCameraTransition && isScreenReaderEnabled) {
            val selectedItem = state.navigationState.items.getOrNull(state.navigationState.currentIndex)
            if (selectedItem != null) {
                val message =
                    if (selectedItem.isLive) {
                        "${selectedItem.title}, $liveSuffix"
                    } else {
                        selectedItem.title
                    }
                view.announceMessage(message)
            }
            onAnnouncementConsumed()
        }
    }
}

@Composable
private fun NavigationWrapper(
    isVisible: Boolean,
    navigationState: NavigationState,
    isPaused: Boolean,
    onAnnouncementConsumed: () -> Unit,
    onNavigationItemSelected: (index: Int, itemId: String, relationship: Relationship) -> Unit,
    onNavigationBarHeight: (Int) -> Unit,
) {
    val animatedProgress =
        animateFloatAsState(
            targetValue = if (isVisible) 1f else 0f,
            animationSpec = tween(),
        )

    BoxWithConstraints {
        VelletixNavigation(
            navigationState = navigationState,
            onNavigationItemSelected = onNavigationItemSelected,
            modifier =
                Modifier
                    .graphicsLayer {
                        // Hidden: pushed out by the full height; visible: lifted by the bar height
                        translationY = maxHeight.toPx() - animatedProgress.value * NavigationBarHeight.toPx()
                    }
                    .onSizeChanged { size -> onNavigationBarHeight(size.height) },
            isPaused = isPaused,
            onAnnouncementConsumed = onAnnouncementConsumed,
        )
    }
}

@Composable
private fun VelletixLiveContent(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val backgroundBrush = Brush.verticalGradient()

    CameraTransitionAccessibilityAnnouncement(
        state = state,
        onAnnouncementConsumed = { onEvent(PlayerUiEvent.CameraCarouselFocusConsumed) },
    )

    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(Theme.current.colors.background)
                .systemBarsPadding()
                .background(backgroundBrush),
    ) {
        TopBanner(
            state = state.bannerState,
            onEvent = onEvent,
            onSizeChanged = { size -> onEvent(PlayerUiEvent.AdEvent.BannerSizeChanged(size)) },
        )

        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .onSizeChanged { size -> dispatchContentSize(onEvent, size) },
        ) {
            // Main content with page transitions
            VelletixLivePager(
                state = state,
                onEvent = onEvent,
            )

            if (state.pipState.isVisible) {
                VelletixLivePipOverlay(
                    state = state,
                    onEvent = onEvent,
                )
            }

            if (state.isLoading) {
                VelletixLiveLoadingOverlay()
            }

            state.adState?.let { adState ->
                VelletixLiveInterstitialOverlay(
                    adState = adState,
                    playbackState = state.playbackStatus,
                    onEvent = onEvent,
                )
            }

            VelletixLiveNavigationOverlay(
                state = state,
                onEvent = onEvent,
            )

            if (state.mediaTracksState.isVisible) {
                VelletixLiveMediaTracksOverlay(
                    state = state,
                    onEvent = onEvent,
                )
            }

            state.navigationState.items.getOrNull(state.navigationState.currentIndex)?.viewId?.let { viewId ->
                (state.playerEngineStates[viewId] as? QueueState.Error)?.let { errorState ->
                    ErrorDialog(
                        viewId = viewId,
                        playbackError = errorState,
                        onConfirm = { errorViewId, playbackError ->
                            onEvent(PlayerUiEvent.ErrorDialogEvent.Confirm(errorViewId, playbackError))
                        },
                        onDismiss = { onEvent(PlayerUiEvent.ErrorDialogEvent.Dismiss) },
                    )
                }
            }
        }
    }
}

@Composable
private fun VelletixLivePipOverlay(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    val pipOffsetX = state.pipState.offsetX
    val pipOffsetY = state.pipState.offsetY
    val pipPosition = state.pipState.position
    val pipItem =
        PlaybackItem(
            id = "velletix-live-pip",
            relation = Relationship.MainEvent,
        )
    val pipModel =
        InAppPipModel(
            isMuted = state.pipState.isMuted,
            isActive = state.pipState.isActive,
            experience = Session.Info.VideoExperience.VelletixLivePip,
        )
    InAppPipContainer(
        item = pipItem,
        offsetX = pipOffsetX,
        offsetY = pipOffsetY,
        position = pipPosition,
        model = pipModel,
        onEvent = onEvent,
        onPipOffset = { offset ->
            onEvent(PlayerUiEvent.SetPipOffset(offset))
        },
        onPipPosition = { position ->
            onEvent(PlayerUiEvent.SetPipPosition(position))
        },
    )
}

@Composable
private fun SyncPagerWithNavigation(
    pagerState: PagerState,
    currentIndex: Int,
) {
    LaunchedEffect(currentIndex) {
        if (pagerState.currentPage != currentIndex) {
            pagerState.scrollToPage(currentIndex)
        }
    }
}

@Composable
private fun VelletixLiveLoadingOverlay() {
    // Read out by screen readers while content loads
    val loadingLabel = labelComposable(LabelStringIds.loading)
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .clip(VelletixLiveShapes.container)
                .background(Theme.current.colors.background)
                .semantics {
                    contentDescription = loadingLabel
                    liveRegion = LiveRegionMode.Polite
                },
        contentAlignment = Alignment.Center,
    ) {
        LoadingSpinner(
            modifier = Modifier.size(40.dp),
        )
    }
}

@Composable
private fun BoxScope.VelletixLiveInterstitialOverlay(
    adState: AdState,
    playbackState: PlaybackStatus,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    InterstitialAdOverlay(
        adState = adState,
        playbackState = playbackState,
        onEnded = {
            onEvent(PlayerUiEvent.AdEvent.InterstitialAdEnded)
        },
        onError = {
            onEvent(PlayerUiEvent.AdEvent.InterstitialAdError)
        },
        onStarted = {
            onEvent(PlayerUiEvent.AdEvent.InterstitialAdStarted)
        },
        modifier =
            Modifier
                .align(Alignment.TopStart)
                .fillMaxSize()
                .clip(VelletixLiveShapes.container),
    )
}

@Composable
private fun VelletixLiveMediaTracksOverlay(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    val currentViewId = state.navigationState.items.getOrNull(state.navigationState.currentIndex)?.viewId
    val currentQueueState = currentViewId?.let { state.playerEngineStates[it] as? QueueState.Active }
    val mediaTracks = currentQueueState?.playerState?.mediaTracks

    MediaTracksMenu(
        mediaTracks = mediaTracks,
        onDismiss = { onEvent(PlayerUiEvent.MediaTracksEvent.TracksDismiss) },
        onTrackSelected = { track ->
            currentViewId?.let { viewId ->
                onEvent(
                    PlayerUiEvent.MediaTracksEvent.TrackClick(
                        viewId = viewId,
                        track = track,
                    ),
                )
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

@Composable
private fun VelletixLiveNavigationOverlay(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    val isInterstitialVisible = state.adState != null
    val currentViewId = state.navigationState.items.getOrNull(state.navigationState.currentIndex)?.viewId

    // Measured height of the navigation bar
    var navigationBarHeight by remember { mutableIntStateOf(0) }

    // Latest onEvent, so that a new callback does not restart the effect
    val currentOnEvent by rememberUpdatedState(onEvent)

    // Reports the navigation bar height for the current view whenever either changes
    LaunchedEffect(currentViewId, navigationBarHeight) {
        if (currentViewId == null) return@LaunchedEffect

        currentOnEvent(PlayerUiEvent.MediaTracksEvent.NavigationBarHeightChanged(currentViewId, navigationBarHeight))
    }

    NavigationWrapper(
        isVisible = !isInterstitialVisible,
        navigationState = state.navigationState,
        isPaused = state.isPaused,
        onAnnouncementConsumed = { onEvent(PlayerUiEvent.CameraTransitionAnnouncementConsumed) },
        onNavigationItemSelected = { index, itemId, relationship ->
            onEvent(PlayerUiEvent.NavigationItemSelected(index, itemId, relationship))
        },
        onNavigationBarHeight = { height -> navigationBarHeight = height },
    )
}

@Composable
private fun VelletixLivePageContent(
    navigationState: NavigationState,
    index: Int,
    navigationItem: NavigationItem,
    preloadPageCount: Int,
    queueState: QueueState?,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    Box(
        modifier =
            Modifier
                .clip(VelletixLiveShapes.container)
                .background(Color.Black),
    ) {
        VelletixLivePageContentInner(
            navigationState = navigationState,
            index = index,
            navigationItem = navigationItem,
            preloadPageCount = preloadPageCount,
            queueState = queueState,
            onEvent = onEvent,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
private fun BoxScope.VelletixLivePager(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    val pagerState =
        rememberPagerState(
            initialPage = state.navigationState.currentIndex,
            pageCount = { state.navigationState.items.size },
        )
    SyncPagerWithNavigation(
        pagerState = pagerState,
        currentIndex = state.navigationState.currentIndex,
    )

    if (state.navigationState.items.isNotEmpty()) {
        InAppPipDummyNavigationPager(
            items = state.navigationState.items,
            selectedItem = state.navigationState.items[state.navigationState.currentIndex],
            modifier = Modifier.fillMaxSize().align(Alignment.TopStart),
            preloadPageCount = state.playerPrefetchDistance,
            onItemKey = { it.viewId },
            content = { navigationItem ->
                val carouselIndex = state.navigationState.items.indexOfFirst { it.id == navigationItem.id }
                VelletixLivePageContent(
                    navigationState = state.navigationState,
                    index = carouselIndex,
                    navigationItem = navigationItem,
                    preloadPageCount = state.playerPrefetchDistance,
                    queueState = state.playerEngineStates[navigationItem.viewId],
                    onEvent = onEvent,
                )
            },
        )
    }
}

@Composable
private fun VelletixLivePageContentInner(
    navigationState: NavigationState,
    index: Int,
    navigationItem: NavigationItem,
    preloadPageCount: Int,
    queueState: QueueState?,
    onEvent: (PlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Per-page effects shared by both kinds of content
    val pageEffects: @Composable () -> Unit = {
        PagePrefetcher(
            index = index,
            currentIndex = navigationState.currentIndex,
            itemCount = navigationState.items.size,
            preloadPageCount = preloadPageCount,
            navigationItem = navigationItem,
            onEvent = onEvent,
        )
        PageLifecycleEffect(
            viewId = navigationItem.viewId,
            index = index,
            currentIndex = navigationState.currentIndex,
            itemCount = navigationState.items.size,
            preloadPageCount = preloadPageCount,
            navigationItem = navigationItem,
            onEvent = onEvent,
        )
    }

    when (navigationItem.content) {
        is NavigationContent.Playlist -> {
            PlaylistArea(
                navigationItem = navigationItem,
                queueState = queueState,
                onEvent = onEvent,
                modifier = modifier,
                onPlayerAreaSizeChanged = { size -> dispatchPlayerSize(onEvent, size) },
                overlay = pageEffects,
            )
        }

        is NavigationContent.SingleStream -> {
            SingleStreamArea(
                navigationItem = navigationItem,
                onEvent = onEvent,
                modifier = modifier,
                onPlayerAreaSizeChanged = { size -> dispatchPlayerSize(onEvent, size) },
                overlay = pageEffects,
            )
        }
    }
}

/**
 * Dispatches player size update event.
 */
private fun dispatchPlayerSize(
    onEvent: (PlayerUiEvent) -> Unit,
    size: IntSize,
) {
    onEvent(PlayerUiEvent.SetPlayerAreaSize(size))
}

/**
 * Dispatches content size update event.
 */
private fun dispatchContentSize(
    onEvent: (PlayerUiEvent) -> Unit,
    size: IntSize,
) {
    onEvent(PlayerUiEvent.SetContentAreaSize(size))
}
