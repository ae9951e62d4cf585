/*
 * Renders the Velletix Live player screen from one VelletixLiveState value and sends user actions,
 * measured sizes and cleared one-shot flags back as PlayerUiEvent values through a single onEvent
 * callback. Below the header, one Box stacks its layers in draw order: the paged players, then the
 * optional picture-in-picture, loading, interstitial ad, navigation bar, optional media-tracks
 * menu and an error dialog, so each later layer sits on top of the earlier ones. The page shown is
 * chosen by navigationState.currentIndex, and pages are built through PagePrefetcher so
 * neighbouring players can exist before they are selected. One-shot requests, such as the camera
 * announcement and carousel focus, are cleared by sending a consumed event once they have been
 * acted on.
 */
package com.galratec.feature.courtsidelive.ui

import ads2.StaticAd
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
import app.error2.AppError
import app.velletix.header.Header
import com.galratec.feature.courtsidelive.ui.accessibility.announceMessage
import com.galratec.feature.courtsidelive.ui.components.inappnotification.VelletixLiveInAppNotification
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipContainer
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipModel
import com.galratec.feature.courtsidelive.ui.components.interstitial.InterstitialAdOverlay
import com.galratec.feature.courtsidelive.ui.components.navigation.Navigation
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationBarHeight
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationContent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationState
import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.galratec.feature.courtsidelive.ui.components.player.PageLifecycleEffect
import com.galratec.feature.courtsidelive.ui.components.player.PagePrefetcher
import com.galratec.feature.courtsidelive.ui.components.player.PlayerRenderInfoReport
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
import com.dortano.ui.labels.formattedLabelComposable as labelComposable
import com.dortano.feature.verticalvideo.ui.shared.components.MediaTracksMenu

/**
 * Velletix Live screen: the main content with in-app notifications on top.
 */
@Composable
internal fun VelletixLiveScreen(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    // The back button is handled as a close click
    BackHandler {
        onEvent(PlayerUiEvent.ControlClickEvent.CloseClick)
    }

    // The notification is composed after the content inside the same Box, so it is drawn above
    // every content layer.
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
    playbackError: QueueState.Errored,
    onConfirm: (ViewId, AppError) -> Unit,
    onDismiss: () -> Unit,
) {
    // Dialog content comes with the error state
    val title = playbackError.errorMessage.title
    val message = playbackError.errorMessage.subtitle

    // Configure dialog buttons with click handling
    val dialogButtons =
        remember(viewId, playbackError) {
            // Built inside remember keyed on viewId and playbackError, so the config and the
            // onConfirm and onDismiss lambdas it captures are the ones in place when either key
            // last changed.
            buildErrorDialogConfig {
                // Cancel is only offered for recoverable errors
                buttons =
                    listOfNotNull(
                        DialogButton.Ok,
                        if (playbackError.error is AppError.DataWarningError) DialogButton.Cancel else null,
                    )
                // MoreInfo and LocationSettings are not in the button list above, so clicks on
                // them do nothing.
                setOnClick { clickEvent ->
                    when (clickEvent) {
                        // The view id is passed back with the error so the handler knows which
                        // player's queue failed.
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

/**
 * Speaks the newly selected navigation item through the screen reader when the state requests it,
 * then asks for the request to be cleared. For example, a live item labelled Court 2 is announced
 * as "Court 2, " followed by the live badge label, and a non-live item as its label alone.
 */
@Composable
private fun CameraTransitionAccessibilityAnnouncement(
    state: VelletixLiveState,
    onAnnouncementConsumed: () -> Unit,
) {
    val isScreenReaderEnabled = LocalAccessibilityState.current
    val view = LocalView.current

    // Appended to the announcement of live items
    val liveSuffix = labelComposable(LabelStringIds.liveBadge)

    LaunchedEffect(state.shouldAnnounceCameraTransition) {
        // With no screen reader active, the flag stays set and nothing is consumed; because the
        // effect is keyed only on the flag, turning a screen reader on later does not rerun it.
        if (state.shouldAnnounceCameraTransition && isScreenReaderEnabled) {
            // getOrNull returns null when currentIndex is outside the list, for example when there
            // are no items, and no announcement is made in that case.
            val selectedItem = state.navigationState.items.getOrNull(state.navigationState.currentIndex)
            if (selectedItem != null) {
                val message =
                    if (selectedItem.isLive) {
                        "${selectedItem.label}, $liveSuffix"
                    } else {
                        selectedItem.label
                    }
                view.announceMessage(message)
            }
            // The request is consumed even when no item was found, so it does not stay pending.
            onAnnouncementConsumed()
        }
    }
}

/**
 * Slides the navigation bar up from the bottom of the available space when it becomes visible and
 * down out of view when it is hidden, and reports the bar's measured height in pixels.
 */
@Composable
private fun NavigationWrapper(
    isVisible: Boolean,
    navigationState: NavigationState,
    shouldRequestFocus: Boolean,
    onFocusRequested: () -> Unit,
    onNavigationItemSelected: (index: Int, itemId: String, relationship: CameraSource) -> Unit,
    onNavigationBarHeight: (Int) -> Unit,
) {
    // Progress animates between 0 (hidden) and 1 (visible) using tween's default duration, so
    // visibility changes are gradual, not instant.
    val animatedProgress =
        animateFloatAsState(
            targetValue = if (isVisible) 1f else 0f,
            animationSpec = tween(),
        )

    // BoxWithConstraints supplies maxHeight for the offset. For example, with a maxHeight of 600
    // px and a bar height of 80 px, progress 1 gives translationY 520, so the bar rests at the
    // bottom, and progress 0 gives 600, which places it just below the box.
    BoxWithConstraints {
        // onSizeChanged follows graphicsLayer, and a translation does not change layout size, so
        // the height is reported even while the bar is slid out of view.
        Navigation(
            navigationState = navigationState,
            onItemSelect = onNavigationItemSelected,
            modifier =
                Modifier
                    .graphicsLayer {
                        // Hidden: pushed out by the full height; visible: lifted by the bar height
                        translationY = maxHeight.toPx() - animatedProgress.value * NavigationBarHeight.toPx()
                    }
                    .onSizeChanged { size -> onNavigationBarHeight(size.height) },
            shouldRequestFocus = shouldRequestFocus,
            onFocusRequested = onFocusRequested,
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
        onAnnouncementConsumed = { onEvent(PlayerUiEvent.CameraTransitionAnnouncementConsumed) },
    )

    // The primary background comes before systemBarsPadding, so it also fills the area behind the
    // system bars, while the gradient comes after the padding and covers only the inner area.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(Theme.colorScheme.background.primary)
                .systemBarsPadding()
                .background(backgroundBrush),
    ) {
        // Changes to the header logo size are forwarded as an ad event, LogoSizeChanged.
        Header(
            state = state.headerState,
            onEvent = onEvent,
            onLogoEvent = { size -> onEvent(PlayerUiEvent.AdEvent.LogoSizeChanged(size)) },
        )

        // The size of everything below the header is sent as SetParentSize each time it changes.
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

            // Each optional layer is composed only while its flag or value is set, so it is
            // removed from composition, not just hidden, when that flag or value is cleared.
            if (state.pipState.showPip) {
                VelletixLivePipOverlay(
                    state = state,
                    onEvent = onEvent,
                )
            }

            if (state.isLoading) {
                VelletixLiveLoadingOverlay()
            }

            // The state's slideDirection is passed through so the ad overlay can match the
            // direction of the page change.
            state.currentInterstitialAd?.let { adState ->
                VelletixLiveInterstitialOverlay(
                    adState = adState,
                    playbackState = state.slideDirection,
                    onEvent = onEvent,
                )
            }

            // The navigation layer is always composed; while an interstitial is shown, it is slid
            // out of view instead of being removed, so its measured height stays known.
            VelletixLiveNavigationOverlay(
                state = state,
                onEvent = onEvent,
            )

            if (state.mediaTracksState.isMenuVisible) {
                VelletixLiveMediaTracksOverlay(
                    state = state,
                    onEvent = onEvent,
                )
            }

            // Only the selected page's player can show an error dialog, and the chain yields
            // nothing if the index is out of range, the item has no player, or that player's queue
            // is not Errored. Errors on prefetched neighbouring pages stay hidden until those
            // pages are selected.
            state.navigationState.items.getOrNull(state.navigationState.currentIndex)?.playerItem?.let { viewId ->
                (state.playerEngineStates[viewId] as? QueueState.Errored)?.let { errorState ->
                    ErrorDialog(
                        viewId = viewId,
                        playbackError = errorState,
                        onConfirm = { errorViewId, playbackError ->
                            onEvent(PlayerUiEvent.DialogEvent.OkClick(errorViewId, playbackError))
                        },
                        onDismiss = { onEvent(PlayerUiEvent.DialogEvent.CancelClick) },
                    )
                }
            }
        }
    }
}

/**
 * The PiP player uses a fixed id and the MainEvent camera source, so it keeps the same view
 * identity across recompositions. Drag results are not stored here: offset and position changes
 * are sent as events and come back through pipState.
 */
@Composable
private fun VelletixLivePipOverlay(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    val pipOffset = state.pipState.offset
    val pipPosition = state.pipState.position
    val pipItem =
        PlaybackItem(
            id = "velletix-live-pip",
            cameraSource = CameraSource.MainEvent,
        )
    val pipModel =
        InAppPipModel(
            providerVariantId = state.pipState.assetId,
            contentId = state.pipState.contentId,
            videoExperience = Session.Info.VideoExperience.VelletixLivePip,
        )
    InAppPipContainer(
        viewId = pipItem,
        parentSize = state.pipState.parentSize,
        pipOffset = pipOffset,
        pipPosition = pipPosition,
        model = pipModel,
        onEvent = onEvent,
        onPipOffsetChange = { offset ->
            onEvent(PlayerUiEvent.SetPipOffset(offset))
        },
        onPipPositionChange = { position ->
            onEvent(PlayerUiEvent.SetPipPosition(position))
        },
    )
}

/**
 * Jumps the pager to the navigation index without animation whenever that index changes, and skips
 * the jump when the pager is already on that page.
 */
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

/**
 * Covers the content area with an opaque panel and a centred spinner, with top corners clipped to
 * match the pages.
 */
@Composable
private fun VelletixLiveLoadingOverlay() {
    // Read out by screen readers while content loads
    val loadingLabel = labelComposable(LabelStringIds.loading)
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .clip(VelletixLiveDefaults.topCornerShape)
                .background(Theme.colorScheme.background.primary)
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

/**
 * Declared on BoxScope so the overlay can use align within the content Box.
 */
@Composable
private fun BoxScope.VelletixLiveInterstitialOverlay(
    adState: StaticAd,
    playbackState: SwipeDirection,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    // The ad's start, end and error callbacks are each turned into the matching AdEvent, leaving
    // the handling to the event receiver.
    InterstitialAdOverlay(
        ad = adState,
        slideDirection = playbackState,
        onAdEnd = {
            onEvent(PlayerUiEvent.AdEvent.InterstitialAdEnded)
        },
        onAdError = {
            onEvent(PlayerUiEvent.AdEvent.InterstitialAdError)
        },
        onAdStart = {
            onEvent(PlayerUiEvent.AdEvent.InterstitialAdStarted)
        },
        modifier =
            Modifier
                .align(Alignment.TopStart)
                .fillMaxSize()
                .clip(VelletixLiveDefaults.topCornerShape),
    )
}

/**
 * Shows the media-tracks menu for the selected player.
 */
@Composable
private fun VelletixLiveMediaTracksOverlay(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    val currentViewId = state.navigationState.items.getOrNull(state.navigationState.currentIndex)?.playerItem
    // Tracks are read only from an Active queue; for any other queue state, or with no selected
    // player, the menu receives null.
    val currentQueueState = currentViewId?.let { state.playerEngineStates[it] as? QueueState.Active }
    val mediaTracks = currentQueueState?.sessionState?.mediaTracks

    MediaTracksMenu(
        mediaTracks = mediaTracks,
        onDismissRequest = { onEvent(PlayerUiEvent.PanelEvent.DismissClick) },
        onCellClick = { track ->
            currentViewId?.let { viewId ->
                onEvent(
                    PlayerUiEvent.PanelEvent.TrackClick(
                        viewId = viewId,
                        mediaTrack = track,
                    ),
                )
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

/**
 * Composes the navigation bar and reports its height to the selected player as a subtitle vertical
 * offset.
 */
@Composable
private fun VelletixLiveNavigationOverlay(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    val isInterstitialVisible = state.currentInterstitialAd != null
    val currentViewId = state.navigationState.items.getOrNull(state.navigationState.currentIndex)?.playerItem

    // Measured height of the navigation bar
    var navigationBarHeight by remember { mutableIntStateOf(0) }

    // Latest onEvent, so that a new callback does not restart the effect
    val currentOnEvent by rememberUpdatedState(onEvent)

    // Reports the navigation bar height for the current view whenever either changes
    LaunchedEffect(currentViewId, navigationBarHeight) {
        // No offset is reported while the selected item has no player.
        if (currentViewId == null) return@LaunchedEffect

        // navigationBarHeight starts at 0 before the first measurement, so the first report can be
        // 0, followed by the measured pixel height.
        currentOnEvent(PlayerUiEvent.PanelEvent.SubtitlesVerticalOffset(currentViewId, navigationBarHeight))
    }

    NavigationWrapper(
        isVisible = !isInterstitialVisible,
        navigationState = state.navigationState,
        shouldRequestFocus = state.shouldFocusCameraCarousel,
        onFocusRequested = { onEvent(PlayerUiEvent.CameraCarouselFocusConsumed) },
        onNavigationItemSelected = { index, itemId, relationship ->
            onEvent(PlayerUiEvent.NavigationItemSelected(index, itemId, relationship))
        },
        onNavigationBarHeight = { height -> navigationBarHeight = height },
    )
}

/**
 * Wraps one page in a box with clipped top corners and a black background behind the player.
 */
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
                .clip(VelletixLiveDefaults.topCornerShape)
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

/**
 * Builds the page content for the navigation items.
 */
@Composable
private fun BoxScope.VelletixLivePager(
    state: VelletixLiveState,
    onEvent: (PlayerUiEvent) -> Unit,
) {
    // initialPage is applied only when the pager state is first created; later index changes reach
    // the pager through SyncPagerWithNavigation. The pageCount lambda reads the item count each
    // time it is called.
    val pagerState =
        rememberPagerState(
            initialPage = state.navigationState.currentIndex,
            pageCount = { state.navigationState.items.size },
        )
    SyncPagerWithNavigation(
        pagerState = pagerState,
        currentIndex = state.navigationState.currentIndex,
    )

    // This guard keeps items[currentIndex] from indexing into an empty list; with no items, no
    // pages are composed.
    if (state.navigationState.items.isNotEmpty()) {
        // Pages are keyed by playerItem through identity. Each page finds its index by matching
        // id, so carouselIndex is -1 if that id is not in the current list.
        PagePrefetcher(
            items = state.navigationState.items,
            item = state.navigationState.items[state.navigationState.currentIndex],
            modifier = Modifier.fillMaxSize().align(Alignment.TopStart),
            prefetchCount = state.playerPrefetchDistance,
            identity = { it.playerItem },
            content = { navigationItem ->
                val carouselIndex = state.navigationState.items.indexOfFirst { it.id == navigationItem.id }
                VelletixLivePageContent(
                    navigationState = state.navigationState,
                    index = carouselIndex,
                    navigationItem = navigationItem,
                    preloadPageCount = state.playerPrefetchDistance,
                    queueState = state.playerEngineStates[navigationItem.playerItem],
                    onEvent = onEvent,
                )
            },
        )
    }
}

/**
 * Chooses the playlist or single-stream area for a page, based on the item's content type.
 */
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
        PlayerRenderInfoReport(
            pageIndex = index,
            currentPageIndex = navigationState.currentIndex,
            pageCount = navigationState.items.size,
            prefetchDistance = preloadPageCount,
            navigationItem = navigationItem,
            report = onEvent,
        )
        PageLifecycleEffect(
            playerId = navigationItem.playerItem,
            pageIndex = index,
            selectedIndex = navigationState.currentIndex,
            pageCount = navigationState.items.size,
            prefetchRange = preloadPageCount,
            navigationItem = navigationItem,
            report = onEvent,
        )
    }

    // Only the playlist area receives the queue state; for both kinds, area size changes are sent
    // as SetPlayerAreaSize.
    when (navigationItem.content) {
        is NavigationContent.Playlist -> {
            PlaylistArea(
                navigationItem = navigationItem,
                playerEngineState = queueState,
                onEvent = onEvent,
                modifier = modifier,
                onSizeChange = { size -> dispatchPlayerSize(onEvent, size) },
                playlistAreaContent = pageEffects,
            )
        }

        is NavigationContent.SingleStream -> {
            SingleStreamArea(
                navigationItem = navigationItem,
                onEvent = onEvent,
                modifier = modifier,
                onSizeChange = { size -> dispatchPlayerSize(onEvent, size) },
                areaContent = pageEffects,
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
    // This carries the size of one page's player area, unlike dispatchContentSize, which carries
    // the whole area below the header.
    onEvent(PlayerUiEvent.SetPlayerAreaSize(size))
}

/**
 * Dispatches content size update event.
 */
private fun dispatchContentSize(
    onEvent: (PlayerUiEvent) -> Unit,
    size: IntSize,
) {
    // Called from the content Box's onSizeChanged, so it fires on the first layout and again on
    // each later size change.
    onEvent(PlayerUiEvent.SetParentSize(size))
}
