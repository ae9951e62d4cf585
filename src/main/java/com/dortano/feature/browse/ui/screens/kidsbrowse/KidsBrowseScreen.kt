/*
 * Renders the kids browse page as a Scaffold whose top-bar background fades with scrolling, and
 * whose body shows `state.group` through AsyncContent, with a retry that sends RetryClick. A
 * loaded group with rails is wrapped in pull-to-refresh and drawn by GroupContent with kid-profile
 * configurations, and each interaction becomes a CtaSet event passed to onEvent. One list state,
 * built from the current group, feeds both the top bar's alpha and the group list, so both follow
 * the same scroll. The Scaffold padding shrinks the tracked viewport, and its top part is applied
 * only when the group does not start with a special rail.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import androidx.activity.compose.ReportDrawn
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.browse.ui.KidsBrowseTopBar
import browse.ui.components.AsyncContent
import browse.ui.components.ErrorScreen as EmptyBrowseContent
import browse.ui.components.BrowsePullToRefreshBox
import com.dortano.feature.browse.ui.isSettledVisible
import com.dortano.feature.browse.ui.isPreEnter
import com.dortano.ui.core.compose.viewport.trackViewport
import com.dortano.ui.design.Theme
import app.collections.group.GroupCallbacks
import app.collections.group.GroupConfigurations
import app.collections.group.Group as GroupContent
import app.collections.group.createGroupLazyListState
import scroll.rememberScrollDrivenAlpha as rememberTopBarBackgroundAlpha

/**
 * Stateless: everything shown comes from state, and nothing is changed here except by sending
 * events through onEvent.
 */
@Composable
public fun KidsBrowseScreen(
    state: KidsBrowseUiState,
    onEvent: (CtaSet) -> Unit,
) {
    // Falls back to 0 while no group is current. Both the index and the group id are passed, so
    // the list state is tied to whichever group is loaded.
    val targetRailIndex = state.group.current?.targetRailIndex ?: 0
    // The top bar's background alpha and GroupContent share this state, so the bar reacts to the
    // same scroll position the list reports.
    val listState = createGroupLazyListState(
        state.group.current?.uiModel?.id,
        targetRailIndex
    )

    // Used as the Scaffold container colour; the top bar reads the same theme value again for its
    // own drawing.
    val background = Theme.colorScheme.background.primary

    // With an empty bottomBar, the Scaffold's content padding comes from the top bar's height and
    // the default window insets.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .testTag("kids-browse-screen"),
        topBar = {
            val background = Theme.colorScheme.background.primary
            val backgroundAlpha = rememberTopBarBackgroundAlpha(
                state.group.current?.uiModel?.startsWithSpecialRail == true,
                listState,
            )
            val statusBarsModifier = remember { Modifier.statusBarsPadding() }

            KidsBrowseTopBar(
                appLogo = state.appLogo,
                chromecastButtonConnectionState = state.chromecastButtonConnectionState,
                onChromecastButtonClick = {
                    onEvent(CtaSet.ClickEvent.ChromecastButtonClick)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .drawBehind {
                        // backgroundAlpha is read inside drawBehind, during the draw phase, so a
                        // scroll-driven alpha change only redraws the rect instead of recomposing
                        // the top bar.
                        drawRect(
                            color = background,
                            alpha = backgroundAlpha.value,
                        )
                    }
                    .then(statusBarsModifier)
            )
        },
        bottomBar = {},
        containerColor = background,
        content = { rootPadding ->
            val density = LocalDensity.current

            BoxWithConstraints(
                modifier = Modifier.fillMaxSize()
            ) {
                // The viewport tracked for the content is the full box inset by the Scaffold
                // padding converted to pixels. For example, 56dp of top padding at density 2.0
                // removes 112px from the top.
                AsyncContent(
                    asyncContent = state.group,
                    modifier = Modifier
                        .fillMaxSize()
                        .trackViewport {
                            it.inset(
                                deltaTop = with(density) { rootPadding.calculateTopPadding().toPx() },
                                deltaBottom = with(density) { rootPadding.calculateBottomPadding().toPx() },
                            )
                        },
                    onRetry = {
                        onEvent(CtaSet.ClickEvent.RetryClick)
                    },
                ) { group ->
                    if (group.uiModel.rails.isEmpty()) {
                        // A loaded group with no rails is shown as this error-style screen, whose
                        // retry sends the same RetryClick as the AsyncContent retry.
                        EmptyBrowseContent(
                            onRetry = {
                                onEvent(CtaSet.ClickEvent.RetryClick)
                            }
                        )
                        // Leaves the content lambda early, so no pull-to-refresh box, list, or
                        // render report is composed for an empty group.
                        return@AsyncContent
                    }
                    // This handler adds no top inset of its own; GroupContent applies the top inset
                    // and receives the bottom inset separately as bottomPadding.
                    BrowsePullToRefreshBox(
                        isRefreshing = state.isRefreshing,
                        onRefresh = {
                            onEvent(Perform)
                        },
                        onIndicatorTap = {
                            onEvent(Cancel)
                        },
                        modifier = Modifier
                            .padding(
                                top = 0.dp,
                            )
                    ) {
                        // Built on every recomposition of this block. Each group callback only
                        // wraps its arguments in a CtaSet event. ActionsMenuTooltipRendered keeps
                        // only the tile and rail ids. Impression flattens the viewport position
                        // into its vertical and horizontal positions, which are placed before
                        // index.
                        val callbacks = GroupCallbacks(
                            onTileClick = { tile, collection, viewportPosition, drareLiaPosition ->
                                onEvent(CtaSet.ClickEvent.TileClick(tile, collection, viewportPosition, drareLiaPosition))
                            },
                            onCtaClick = { tile, collection, ctaType, viewportPosition, drareLiaPosition ->
                                onEvent(CtaSet.ClickEvent.CtaClick(tile, collection, ctaType, viewportPosition, drareLiaPosition))
                            },
                            onViewAllClick = { collection, viewportPosition ->
                                onEvent(CtaSet.ClickEvent.ViewAllClick(collection, viewportPosition))
                            },
                            onMoreOptionsClick = { tile, railModel, viewportPosition ->
                                onEvent(CtaSet.ClickEvent.MoreOptionsClick(tile, railModel, viewportPosition))
                            },
                            onActionsMenuTooltipRender = { tile, rail ->
                                onEvent(CtaSet.ActionsMenuTooltipRendered(tile.id, rail.id))
                            },
                            onShowcaseCarouselItemChange = { tile, collection, viewportPosition ->
                                onEvent(CtaSet.ShowcaseCarouselItemChange(tile, collection, viewportPosition))
                            },
                            onSponsorAdDisplay = { sponsorTrackerId, viewportPosition, placement ->
                                onEvent(CtaSet.SponsorAdEvent.OnSponsorAdDisplayed(
                                    sponsorTrackerId,
                                    viewportPosition,
                                    placement
                                ))
                            },
                            onSponsorAdFail = { sponsorTrackerId, placement ->
                                onEvent(CtaSet.SponsorAdEvent.OnSponsorAdFailed(sponsorTrackerId, placement))
                            },
                            onSpriteLoad = { collection ->
                                onEvent(CtaSet.NumberedCollectionSpriteResult.NumberedCollectionSpriteLoaded(collection))
                            },
                            onSpriteFail = { collection ->
                                onEvent(CtaSet.NumberedCollectionSpriteResult.NumberedCollectionSpriteFailed(collection))
                            },
                            onImageErrors = {
                                onEvent(CtaSet.NumberedCollectionSpriteResult.OverrideImageErrorEvent(it))
                            },
                            onTooltipDismiss = {
                                onEvent(CtaSet.ClickEvent.TooltipDismissClick)
                            },
                            onAutoPlayableSurfaceEvent = {
                                onEvent(CtaSet.PlaybackEvent(it))
                            },
                            onDrareLiaVisibilityTracker = { isVisible, id ->
                                onEvent(DrareLia(isVisible, id))
                            },
                            fastRefreshRailVisibilityTracker = { enabled, pageId, railId ->
                                onEvent(FastRefreshRail(enabled, pageId, railId))
                            },
                            onImpressionsVisibilityTracker = { tileId, railId, index, viewportPosition, items, tag ->
                                onEvent(
                                    Impression(
                                        tileId,
                                        railId,
                                        viewportPosition.vertical.position,
                                        viewportPosition.horizontal.position,
                                        index,
                                        items,
                                        tag
                                    )
                                )
                            },
                        )
                        // isKidProfile is fixed to true and showTitleIfPossible to false on this
                        // screen; every other setting is forwarded unchanged from state.
                        val configurations = GroupConfigurations(
                            canPlaybackOnMobileNetwork = state.canPlaybackOnMobileNetwork,
                            isKidProfile = true,
                            isChromecastDrawerOpen = state.isChromecastDrawerOpen,
                            isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
                            shouldShowTooltip = state.shouldShowTooltip,
                            numberedRailAutoplayDelay = state.numberedRailAutoplayDelay,
                            showcaseTrailerDelay = state.showcaseRailTrailerDelay,
                            showcaseTrailerExpandDelay = state.showcaseRailTrailerExpandDelay,
                            isPersonaAutoplayPreviewEnabled = state.isPersonaAutoplayPreviewEnabled,
                            showTitleIfPossible = false,
                            showcaseCarouselTrailerDelay = state.showcaseCarouselTrailerDelay,
                            gamingTileColumnSpan = state.gamingTileColumnSpan
                        )

                        // Drawn inside the pull-to-refresh box, so refresh state wraps the whole
                        // group list.
                        GroupContent(
                            model = group.uiModel,
                            configurations = configurations,
                            callbacks = callbacks,
                            // Groups drawn under the top bar start at the very top of the screen.
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    top = when (group.uiModel.startsWithSpecialRail) {
                                        // A group starting with a special rail is drawn from the
                                        // very top, under the top bar, whose alpha also takes this
                                        // flag into account.
                                        true -> 0.dp
                                        // Other groups start below the top bar and status bar.
                                        false -> rootPadding.calculateTopPadding()
                                    }
                                ),
                            muteState = state.trailerMuteState,
                            playerState = state.playerStates,
                            top10HeaderImage = state.numberedRailBackgroundImage,
                            bottomPadding = rootPadding.calculateBottomPadding(),
                            numberedRailHeight = this@BoxWithConstraints.maxHeight - rootPadding.calculateTopPadding() - rootPadding.calculateBottomPadding(),
                            scrollState = listState,
                        )

                        // Only the branches below react to transition. In any other transition
                        // state, neither a drawn report nor a render event is produced.
                        if (transition.isSettledVisible()) {
                            // Reports to the activity that the screen is fully drawn once the
                            // transition has settled as visible.
                            ReportDrawn()
                        } else if (transition.isPreEnter()) {
                            // In the pre-enter state, sends TilesRendered through RenderReport.
                            // The event fires only when RenderReport enters the composition, not
                            // on every recomposition.
                            RenderReport(onEvent)
                        }
                    }
                }
            }
        }
    )
}

// Reports once that the tiles were rendered, always through the latest callback.
@Composable
private fun RenderReport(onEvent: (CtaSet) -> Unit) {
    // LaunchedEffect keyed on Unit does not restart when onEvent changes, so the effect reads the
    // callback through this state rather than capturing the first lambda.
    val latestOnEvent by rememberUpdatedState(onEvent)
    // Runs once each time RenderReport enters the composition. If the pre-enter branch is left and
    // entered again, the event is sent again.
    LaunchedEffect(Unit) {
        latestOnEvent(CtaSet.TilesRendered)
    }
}
