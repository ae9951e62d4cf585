/*
 * Renders the browse screen from a BrowseUiState and turns every user action into a BrowseEvent
 * passed to onEvent. A Scaffold hosts a top bar, whose background alpha follows the group's scroll
 * position, and an AnimatedContent that crossfades between loading, failure and loaded-group
 * content according to the group's DataState. A loaded group is shown either as a pull-to-refresh
 * rail layout or, for My Stuff, as a grid or an empty state. Trace events run in sequence: Opening
 * stops and LoadingRequest starts when loading shows, LoadingRequest stops on success, and
 * RenderingRequest runs until RenderReport stops it. A single LazyListState is read by both the
 * top bar alpha and the rail layout.
 */
package com.dortano.feature.browse.ui.screens.browse

import androidx.activity.compose.BackHandler
import androidx.activity.compose.ReportDrawn
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.playback.MuteState
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.browse.ui.isPreEnter
import com.dortano.feature.browse.ui.isSettledVisible
import com.dortano.feature.browse.ui.withMyStuffCtas
import com.dortano.feature.browse.ui.screens.browse.BrowseEvent.BrowseClickEvent
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.DataState.Loading
import com.dortano.ui.collections.player.PlayerState
import com.dortano.ui.collections.rails.GridCollection
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import browse.ui.components.ErrorScreen as BrowseAsyncFallback
import app.loading.Loading as BrowseLoadingContent
import browse.ui.components.BrowsePullToRefreshBox
import app.collections.group.GroupCallbacks
import app.collections.group.GroupConfigurations
import app.collections.group.Group as GroupLayout
import app.collections.group.GroupUiModel
import app.collections.group.createGroupLazyListState
import app.browse.mystuff.EmptyMyStuffScreen as EmptyMyStuff
import app.collections.ui.CollectionUiModel
import app.collections.ui.CollectionBackgroundImageUiModel
import scroll.rememberScrollDrivenAlpha
import browse.topbar.BrowseTopBar

/**
 * Semantics key that carries the top bar's current background alpha, so it can be read from the
 * semantics node that has the "top-bar" test tag.
 */
private val alphaKey = SemanticsPropertyKey<Float>("Alpha")
/**
 * Delegated extension property, so a semantics block can set the alpha with a plain assignment, as
 * the top bar modifier does.
 */
var SemanticsPropertyReceiver.alpha by alphaKey

/**
 * Stateless entry point: everything it shows comes from state, and it reports everything back
 * through onEvent. The one LazyListState created here is shared by the top bar alpha and by Group,
 * so the bar reacts to the same scroll position the rails use.
 */
@Composable
fun BrowseScreen(
    state: BrowseUiState,
    onEvent: (BrowseEvent) -> Unit
) {
    // Back handling is installed before and apart from the Scaffold, so it applies whichever
    // content branch is showing.
    BrowseBackHandler(state = state, onEvent = onEvent)

    // Null when there is no current group. In that case the list state and the alpha effect get a
    // null id, and hasMore falls back to false.
    val group = state.group.current?.uiModel

    // Built from the current group id and its target rail index, which is 0 when there is no
    // current group.
    val lazyListState = createGroupLazyListState(
        group?.id,
        state.group.current?.targetRailIndex ?: 0
    )
    // Used as the Scaffold container color, so any area the content does not draw shows the
    // primary background.
    val background = Theme.colorScheme.background.primary

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .testTag("browse-screen"),
        topBar = {
            if (state.menu.selectedMenuItemPosition == null) return@Scaffold
            val topBarBackgroundColor = Theme.colorScheme.background.primary

            val topBarBackgroundAlpha = topBarBackgroundAlpha(
                groupId = group?.id,
                hasMore = group?.startsWithSpecialRail ?: false,
                lazyListState = lazyListState
            )
            val statusBarsPaddingModifier = remember { Modifier.statusBarsPadding() }

            BrowseTopBar(
                appLogo = state.appLogo,
                onAppLogoClick = { onEvent(BrowseClickEvent.AppLogoClick) },
                menu = state.menu,
                onMenuItemClick = { onEvent(TopBarClick(it)) },
                onMenuMoreClick = { onEvent(BrowseClickEvent.MenuMoreClick) },
                onSelectedMenuItemClick = { onEvent(BrowseClickEvent.SelectedMenuItemClick(it)) },
                chromecastButtonConnectionState = state.chromecastButtonConnectionState,
                onChromecastButtonClick = { onEvent(BrowseClickEvent.ChromecastButtonClick) },
                modifier = Modifier
                    .fillMaxWidth()
                    .drawBehind {
                        // The alpha is read inside drawBehind, during the draw phase, so each
                        // animation frame only redraws the rectangle and does not recompose the
                        // top bar.
                        drawRect(
                            color = topBarBackgroundColor,
                            alpha = topBarBackgroundAlpha.value
                        )
                    }
                    .semantics {
                        // Reads the same Animatable as the drawn rectangle, so the exposed
                        // semantics value always matches what is drawn.
                        alpha = topBarBackgroundAlpha.value
                    }
                    .testTag("top-bar")
                    .then(statusBarsPaddingModifier)
            )
        },
        bottomBar = { },
        containerColor = background,
    ) { rootPadding ->
        val density = LocalDensity.current

        // Supplies maxHeight, from which Group's viewportHeight is derived.
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize()
        ) {
            // contentKey decides when a crossfade happens. Every Success with the same group id
            // gets the same key, so a refreshed group updates in place. Success with a new id, a
            // Failure (key -1) or loading (key 0) changes the key and fades the old content out
            // while the new content fades in.
            AnimatedContent(
                targetState = state.group,
                modifier = Modifier
                    .fillMaxSize()
                    .trackViewport {
                        // Exclude the area covered by the top and bottom bars from viewport tracking.
                        it.inset(
                            deltaTop = with(density) { rootPadding.calculateTopPadding().toPx() },
                            deltaBottom = with(density) { rootPadding.calculateBottomPadding().toPx() }
                        )
                    },
                transitionSpec = { fadeIn() togetherWith fadeOut() using null },
                label = "Group",
                contentKey = { asyncGroup ->
                    when (asyncGroup) {
                        is DataState.Success -> asyncGroup.value.uiModel.id
                        is DataState.Failure -> -1
                        // Uninitialized and Loading share key 0, so moving between them neither
                        // crossfades nor restarts the loading effect below.
                        DataState.Uninitialized, is Loading -> 0
                    }
                },
            ) { asyncGroup ->
                when (asyncGroup) {
                    is DataState.Success -> {
                        // Success ends the loading trace and, when rails are shown outside My
                        // Stuff, begins the rendering trace, which RenderReport stops once tiles
                        // have been rendered. It comes first so that its effect runs before
                        // RenderReport's.
                        LaunchedEffect(Unit) {
                            Tracer.stop(TraceEvent.BrowseEvent.LoadingRequest)
                            // RenderReport is only composed for a non-My-Stuff group with rails,
                            // so starting the rendering trace in any other case would leave it
                            // with nothing to stop it.
                            if (!asyncGroup.value.isMyStuff && asyncGroup.value.uiModel.rails.isNotEmpty()) {
                                Tracer.start(TraceEvent.BrowseEvent.RenderingRequest)
                            }
                        }
                        // Chooses between the rail layout and the My Stuff layout for a loaded
                        // group.
                        when (asyncGroup.value.isMyStuff) {
                            false -> {
                                // A loaded group with no rails gets the same retry fallback as a
                                // failure. The early return skips the refresh box and
                                // RenderReport.
                                if (asyncGroup.value.uiModel.rails.isEmpty()) {
                                    BrowseAsyncFallback(
                                        onRetry = { onEvent(BrowseClickEvent.RetryClick) }
                                    )
                                    return@AnimatedContent
                                }

                                // Keeps the list state instance seen when this group id was first
                                // composed. A new instance from createGroupLazyListState is only
                                // picked up here after the group id changes.
                                val lifecycleAwareLazyListState =
                                    remember(asyncGroup.value.uiModel.id) { lazyListState }

                                // Pull-to-refresh sends PerformAction, and tapping the indicator
                                // sends CancelAction. isRefreshing comes from state, so the
                                // indicator stays up until the state clears it.
                                BrowsePullToRefreshBox(
                                    isRefreshing = state.isRefreshing,
                                    onRefresh = { onEvent(PerformAction) },
                                    onIndicatorTap = { onEvent(CancelAction) },
                                    modifier = Modifier.fillMaxSize(),
                                ) {
                                    // Kid profile and show-title are fixed to false in the
                                    // configuration here. viewportHeight subtracts both Scaffold
                                    // paddings from the box height, for example 800dp − 64dp top −
                                    // 0dp bottom = 736dp.
                                    Group(
                                        // The tiles' My Stuff CTAs show the live in/out state.
                                        group = remember(asyncGroup.value.uiModel, state.myStuff) {
                                            // Recomputed only when the group model or the My Stuff
                                            // state changes, not when other state fields trigger
                                            // recomposition.
                                            asyncGroup.value.uiModel.withMyStuffCtas(state.myStuff)
                                        },
                                        playerState = state.playerStates,
                                        trackMuteState = state.trailerMuteState,
                                        configuration = GroupConfigurations(
                                            canPlaybackOnMobileNetwork = state.canPlaybackOnMobileNetwork,
                                            isKidProfile = false,
                                            isChromecastDrawerOpen = state.isChromecastDrawerOpen,
                                            isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
                                            shouldShowTooltip = state.shouldShowTooltip,
                                            numberedRailAutoplayDelay = state.numberedRailAutoplayDelay,
                                            showcaseTrailerDelay = state.showcaseRailTrailerDelay,
                                            showcaseTrailerExpandDelay = state.showcaseRailTrailerExpandDelay,
                                            isPersonaAutoplayPreviewEnabled = state.isPersonaAutoplayPreviewEnabled,
                                            showTitleIfPossible = false,
                                            showcaseCarouselTrailerDelay = state.showcaseCarouselTrailerDelay,
                                            gamingTileColumnSpan = state.gamingTileColumnSpan,
                                        ),
                                        numberedRailBackgroundImage = state.numberedRailBackgroundImage,
                                        lazyListState = lifecycleAwareLazyListState,
                                        bottomPadding = rootPadding.calculateBottomPadding(),
                                        viewportHeight = this@BoxWithConstraints.maxHeight - rootPadding.calculateTopPadding() -
                                            rootPadding.calculateBottomPadding(),
                                        onEvent = onEvent,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(
                                                top = when (asyncGroup.value.uiModel.startsWithSpecialRail) {
                                                    // A group that starts with the special rail draws
                                                    // from the very top, under the top bar. That is also
                                                    // when the alpha helper gets hasMore = true.
                                                    true -> 0.dp
                                                    // Any other group starts below the top bar.
                                                    false -> rootPadding.calculateTopPadding()
                                                }
                                            ),
                                    )
                                }
                                // transition is this content's enter/exit transition from
                                // AnimatedContent. ReportDrawn is composed in the pre-enter phase,
                                // while RenderReport is composed only once the content is settled
                                // visible, so its effects start no earlier than that.
                                if (transition.isPreEnter()) {
                                    // Tells the hosting activity that it has been fully drawn.
                                    ReportDrawn()
                                } else if (transition.isSettledVisible()) {
                                    // RenderReport is keyed by the group model, so a changed model
                                    // reports UiRendered again.
                                    RenderReport(report = asyncGroup.value.uiModel, onEvent = onEvent)
                                }
                            }

                            true -> {
                                // My Stuff uses the first rail when it is a CollectionUiModel. If
                                // there are no rails or the rail has another type, the result is
                                // null and the empty screen is shown.
                                val myStuffCollection = asyncGroup.value.uiModel.rails
                                    .firstOrNull() as? CollectionUiModel

                                // Adds 8dp to the bottom inset, for example 48dp becomes 56dp.
                                // Both background images can be null when state has no
                                // empty-screen image.
                                MyStuff(
                                    collection = myStuffCollection,
                                    isRefreshing = state.isRefreshing,
                                    isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
                                    bottomPadding = rootPadding.calculateBottomPadding() + 8.dp,
                                    backgroundImage = state.emptyMyStuffBackgroundImage?.portraitBackgroundImage,
                                    landscapeBackgroundImage = state.emptyMyStuffBackgroundImage?.landscapeBackgroundImage,
                                    topPadding = rootPadding.calculateTopPadding(),
                                    onEvent = onEvent
                                )
                            }
                        }
                    }

                    is DataState.Failure -> {
                        // A failed load shows the retry fallback. Retry is only reported as
                        // RetryClick; reloading is up to whoever handles the event.
                        BrowseAsyncFallback(
                            onRetry = { onEvent(BrowseClickEvent.RetryClick) }
                        )
                    }

                    DataState.Uninitialized, is Loading -> {
                        // Runs once while the loading content stays composed. Because
                        // Uninitialized and Loading share content key 0, switching between them
                        // does not stop and restart the traces.
                        LaunchedEffect(Unit) {
                            Tracer.stop(TraceEvent.BrowseEvent.Opening)
                            Tracer.start(TraceEvent.BrowseEvent.LoadingRequest)
                        }
                        // Placeholder shown until the group resolves to Success or Failure.
                        BrowseLoadingContent()
                    }
                }
            }
        }
    }
}

/**
 * Returns the Animatable itself rather than its value, so callers can read it in the draw and
 * semantics phases without recomposing the caller. The Animatable is remembered once and keeps its
 * value across group changes.
 */
@Composable
private fun topBarBackgroundAlpha(
    groupId: GroupUiModel.GroupId?,
    hasMore: Boolean,
    lazyListState: LazyListState
): Animatable<Float, AnimationVector1D> {
    // Scroll-driven target alpha, derived from hasMore and the shared list state.
    val alphaScrollDriven by rememberScrollDrivenAlpha(hasMore, lazyListState)

    // Starts fully transparent and lives as long as this call site stays composed.
    val alpha = remember { Animatable(0f) }

    // On every group change the background fades out first, then follows the scroll-driven value.
    LaunchedEffect(groupId) {
        // The fade-out is a spring with stiffness 200. collect never completes, so the effect runs
        // until groupId changes, which cancels it and restarts with a new fade. For example, with
        // group A scrolled to alpha 1, switching to B springs 1→0 and then follows B's value.
        alpha.animateTo(0f, spring(stiffness = 200f))
        // Each new scroll-driven value is applied with snapTo rather than animated, so the bar
        // tracks scrolling without lag.
        snapshotFlow { alphaScrollDriven }
            .collect { alpha.snapTo(it) }
    }
    return alpha
}

/**
 * Adapts GroupLayout's callbacks into BrowseEvents. GroupCallbacks and GroupLayout both take
 * positional arguments, so reordering the lambdas or the trailing arguments would route events to
 * the wrong handlers. DrareLia and FastRefreshRail get their values passed through unchanged.
 */
@Composable
private fun Group(
    group: GroupUiModel,
    playerState: PlayerState?,
    trackMuteState: MuteState,
    configuration: GroupConfigurations,
    numberedRailBackgroundImage: CollectionBackgroundImageUiModel,
    lazyListState: LazyListState,
    bottomPadding: Dp,
    viewportHeight: Dp,
    onEvent: (BrowseEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The impression callback gets position before viewportPosition, but Impression takes the
    // vertical and horizontal viewport positions first and then position.
    GroupLayout(
        group,
        configuration,
        GroupCallbacks(
            { tile, collection, viewportPosition, origin ->
                onEvent(BrowseClickEvent.TileClick(tile, collection, viewportPosition, origin))
            },
            { tile, collection, ctaType, viewportPosition, origin ->
                onEvent(BrowseClickEvent.CtaClick(tile, collection, ctaType, viewportPosition, origin))
            },
            { collection, viewportPosition ->
                onEvent(BrowseClickEvent.ViewAllClick(collection, viewportPosition))
            },
            { tile, rail, viewportPosition ->
                onEvent(BrowseClickEvent.MoreOptionsClick(tile, rail, viewportPosition))
            },
            { tile, rail ->
                onEvent(BrowseEvent.ActionsMenuTooltipRendered(tile.id, rail.id))
            },
            { tile, collection, viewportPosition ->
                onEvent(BrowseEvent.ShowcaseCarouselItemChange(tile, collection, viewportPosition))
            },
            { sponsorAdTargetId, viewportPosition, placement ->
                onEvent(BrowseEvent.SearchStateEvent.OnSponsorAdDisplayed(sponsorAdTargetId, viewportPosition, placement))
            },
            { sponsorAdTargetId, placement ->
                onEvent(BrowseEvent.SearchStateEvent.OnSponsorAdFailed(sponsorAdTargetId, placement))
            },
            { onEvent(BrowseEvent.NumberedCollectionSpriteResult.NumberedCollectionSpriteLoaded(it)) },
            { onEvent(BrowseEvent.NumberedCollectionSpriteResult.NumberedCollectionSpriteFailed(it)) },
            { onEvent(BrowseEvent.NumberedCollectionSpriteResult.OverrideImageErrorEvent(it)) },
            { onEvent(BrowseClickEvent.TooltipDismissClick) },
            { onEvent(BrowseEvent.PlaybackEvent(it)) },
            { enabled, id -> onEvent(DrareLia(enabled, id)) },
            { enabled, pageId, railId -> onEvent(FastRefreshRail(enabled, pageId, railId)) },
            { tileId, railId, position, viewportPosition, rawIds, campaignId ->
                onEvent(
                    Impression(
                        tileId,
                        railId,
                        viewportPosition.vertical.position,
                        viewportPosition.horizontal.position,
                        position,
                        rawIds,
                        campaignId
                    )
                )
            },
            { onEvent(BrowseEvent.OnBrandAnimationStart) },
        ),
        modifier,
        trackMuteState,
        playerState,
        numberedRailBackgroundImage,
        bottomPadding,
        viewportHeight,
        lazyListState,
    )
}

/**
 * Shows a grid when the collection has tiles and the empty My Stuff screen otherwise. Both sit
 * inside the same pull-to-refresh box, which sends PerformAction and CancelAction just as the rail
 * layout does.
 */
@Composable
private fun MyStuff(
    collection: CollectionUiModel?,
    isRefreshing: Boolean,
    isPortraitTileRatioEnabled: Boolean,
    bottomPadding: Dp,
    backgroundImage: String?,
    landscapeBackgroundImage: String?,
    topPadding: Dp,
    onEvent: (BrowseEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Top padding is applied to the whole box, so both the grid and the empty screen start below
    // the top bar.
    BrowsePullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { onEvent(PerformAction) },
        onIndicatorTap = { onEvent(CancelAction) },
        modifier = modifier.padding(
            top = topPadding
        ),
    ) {
        // A null collection and a collection with no tiles both lead to the empty screen.
        if (collection != null && collection.tiles.isNotEmpty()) {
            // My Stuff tile clicks send a null origin. Impressions use the same argument
            // reordering as Group. isFullWidth follows the portrait tile ratio flag.
            GridCollection(
                model = collection,
                onTileClick = { tile, rail, viewportPosition ->
                    onEvent(
                        BrowseClickEvent.TileClick(
                            tile,
                            rail,
                            viewportPosition,
                            null
                        )
                    )
                },
                onMoreOptionsClick = { tile, rail, viewportPosition ->
                    onEvent(
                        BrowseClickEvent.MoreOptionsClick(tile, rail, viewportPosition)
                    )
                },
                onImageErrors = { onEvent(BrowseEvent.NumberedCollectionSpriteResult.OverrideImageErrorEvent(it)) },
                onImpressionsVisibilityTracker = { tileId, railId, position, viewportPosition, rawIds, campaignId ->
                    onEvent(
                        Impression(
                            tileId,
                            railId,
                            viewportPosition.vertical.position,
                            viewportPosition.horizontal.position,
                            position,
                            rawIds,
                            campaignId
                        )
                    )
                },
                isFullWidth = isPortraitTileRatioEnabled,
                modifier = Modifier
                    .testTag("my-stuff-collection")
                    .fillMaxSize(),
                bottomPadding = bottomPadding,
            )
        } else {
            // The empty screen's action is reported as MyStuffBackToBrowseClick.
            EmptyMyStuff(
                imageUrl = backgroundImage,
                landscapeImageUrl = landscapeBackgroundImage,
                onBackToBrowseClick = { onEvent(BrowseClickEvent.MyStuffBackToBrowseClick) }
            )
        }
    }
}

/**
 * Intercepts system back only under two conditions; otherwise back handling is left to other
 * handlers.
 */
@Composable
private fun BrowseBackHandler(
    state: BrowseUiState,
    onEvent: (BrowseEvent) -> Unit
) {
    // Lifecycle state collected as Compose state, so the handler is re-enabled or disabled on each
    // lifecycle change.
    val currentState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Enabled only while selectedMenuItemIfPositive is non-null and the lifecycle is at least
    // RESUMED.
    val isEnabled = state.menu.selectedMenuItemIfPositive != null &&
            currentState.isAtLeast(Lifecycle.State.RESUMED)

    BackHandler(
        enabled = isEnabled,
        onBack = { onEvent(BrowseClickEvent.BackClick) }
    )
}

/**
 * Reports rendering for a loaded rail group. It is composed only once the content is settled
 * visible.
 */
@Composable
private fun RenderReport(
    report: GroupUiModel,
    onEvent: (BrowseEvent) -> Unit
) {
    // Lets both effects call the latest onEvent without being restarted when the lambda instance
    // changes.
    val latestOnEvent by rememberUpdatedState(onEvent)

    // Sends UiRendered on every resume and whenever report changes. Nothing is done on pause or
    // dispose.
    LifecycleResumeEffect(report) {
        latestOnEvent(BrowseEvent.UiRendered)

        onPauseOrDispose { }
    }

    // Runs once per composition of RenderReport: it stops the rendering trace started on success,
    // then sends TilesRendered.
    LaunchedEffect(Unit) {
        Tracer.stop(TraceEvent.BrowseEvent.RenderingRequest)
        latestOnEvent(BrowseEvent.TilesRendered)
    }
}
