/*
 * Renders the detail page for one group of rails as a Compose screen. The page has a top bar whose
 * background fades with scrolling, and a body that shows loading, error or rail content for
 * `state.group`. GroupDetailScreen creates a single LazyListState and hands it to both the top bar
 * (for its fade alpha) and the rail list, so the two follow the same scroll position. Every user
 * action leaves through `onEvent` as a GroupDetailEvent, or is dropped by an empty lambda. The
 * Scaffold's top padding is applied by RailContent, which skips it when the group starts with a
 * special rail.
 */
package com.dortano.feature.browse.ui.screens.group

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import app.collections.group.Group
import app.collections.group.createGroupLazyListState
import app.collections.group.GroupCallbacks
import app.collections.group.GroupConfigurations
import com.dortano.ui.design.Theme
import browse.ui.components.AsyncContent
import browse.ui.components.BrowsePullToRefreshBox
import browse.ui.components.ErrorScreen
import navigation.components.SubNavBackButton
import app.pagetype.PageType
import ui.common.ViewportPosition
import app.tiles3.ContentId
import catalog.Page
import ui.topbar.DetailTopBar
import ui.topbar.DetailTopBarTitleAndSponsor
import topbar.rememberCarouselTopBarAlpha

/**
 * Entry point for the screen. It reads the current group once and shares the resulting scroll
 * state between the top bar and the body.
 */
@Composable
internal fun GroupDetailScreen(state: GroupDetailUiState, onEvent: (GroupDetailEvent) -> Unit) {
    // `group` can be null while no value is held. In that case the carousel id is null, the rail
    // index falls back to 0 and `isTall` is false.
    val group = state.group.current
    val carouselId = group?.uiModel?.id
    // The scroll state is built from the group id and the target rail index. When there is no
    // group, the index defaults to 0.
    val carouselScrollState = createGroupLazyListState(
        groupId = carouselId,
        groupRailsCount = group?.targetRailIndex ?: 0,
    )

    // `isTall` is passed to DetailContent as `isRailCarousel` and selects how the top bar alpha is
    // derived from scrolling.
    val isTall = group?.uiModel?.startsWithSpecialRail ?: false

    // `bottomBar` is empty, so the bottom value in `rootPadding` comes only from what Scaffold
    // itself reserves. RailContent forwards that value to the rail list.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .testTag("group-detail-screen"),
        topBar = { DetailContent(isTall, carouselScrollState, state, onEvent) },
        bottomBar = {},
        containerColor = Theme.colorScheme.background.primary,
        content = { rootPadding ->
            RootPaddedContent(
                state,
                carouselScrollState,
                rootPadding,
                onEvent,
            )
        },
    )
}

/**
 * Builds the top bar: a back button, an optional title with sponsor, and a Chromecast button. Its
 * background opacity follows the shared carousel scroll state.
 */
@Composable
private fun DetailContent(
    isRailCarousel: Boolean,
    carouselScrollState: LazyListState,
    state: GroupDetailUiState,
    onEvent: (GroupDetailEvent) -> Unit,
) {
    val backgroundColor = Theme.colorScheme.background.primary
    // The alpha is read through `.value` inside `drawBehind` rather than here. Because it is read
    // during drawing, a change in alpha only redraws the background instead of recomposing the
    // whole top bar.
    val backgroundFadeAlpha = rememberCarouselTopBarAlpha(
        isRailCarousel = isRailCarousel,
        listState = carouselScrollState,
    )
    // The status bar padding modifier is remembered so the same instance is reused on every
    // recomposition of the top bar.
    val statusBarsPaddingModifier = remember { Modifier.statusBarsPadding() }
    DetailTopBar(
        chromecastButtonConnectionState = state.chromecastButtonConnectionState,
        onChromecastButtonClick = { onEvent(GroupDetailEvent.ChromecastButtonClick) },
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // The background is drawn before `statusBarsPadding` in the chain, so the
                // rectangle spans the full bar including the status bar area. At alpha 0 the bar
                // stays transparent over the content.
                drawRect(color = backgroundColor, alpha = backgroundFadeAlpha.value)
            }
            .then(statusBarsPaddingModifier),
        showChromecastButton = state.showConnectedIcon,
        onViewAllClick = { onEvent(GroupDetailEvent.ConnectedViewAllClick) },
        subNavFirstContent = {
            SubNavBackButton(
                onClick = { onEvent(GroupDetailEvent.BackClick) },
                modifier = Modifier.testTag("back-button"),
            )
        },
        subNavSecondContent = {
            state.topBar?.apply {
                // This block runs only when `state.topBar` is non-null; `apply` exposes its
                // `title`, `sponsor` and `groupId`. Both click handlers wrap `groupId.value` in a
                // page content id with the `Hub` placement. The title click adds a fixed viewport
                // position of vertical 1, horizontal 1.
                DetailTopBarTitleAndSponsor(
                    title = title,
                    sponsorName = sponsor?.name,
                    sponsorLogoUrl = sponsor?.imageUrl,
                    onTitleClick = {
                        onEvent(
                            GroupDetailEvent.Companion.OnSponsorAdDisplayed(
                                id = ContentId.PageId(Page.Id(groupId.value)),
                                viewportPosition = ViewportPosition(
                                    ViewportPosition.Vertical(1),
                                    ViewportPosition.Horizontal(1),
                                ),
                                placement = PageType.Hub,
                            ),
                        )
                    },
                    onInfoClick = {
                        onEvent(
                            GroupDetailEvent.Companion.OnSponsorAdFailed(
                                id = ContentId.PageId(Page.Id(groupId.value)),
                                placement = PageType.Hub,
                            ),
                        )
                    },
                )
            }
        },
    )
}

/**
 * Lays out the body inside a BoxWithConstraints so that RailContent can read the available height.
 */
@Composable
private fun RootPaddedContent(
    state: GroupDetailUiState,
    carouselScrollState: LazyListState,
    rootPadding: PaddingValues,
    onEvent: (GroupDetailEvent) -> Unit,
) {
    val density = LocalDensity.current
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        // AsyncContent handles the loading and failure states of `state.group`, and retrying from
        // there sends RetryClick. The `content` lambda runs only with a loaded group.
        AsyncContent(
            asyncContent = state.group,
            modifier = Modifier
                .fillMaxSize(),
            onRetry = { onEvent(GroupDetailEvent.RetryClick) },
            content = { group ->
                if (group.uiModel.rails.isEmpty()) {
                    // A loaded group with an empty `rails` list is shown as an error screen, with
                    // the same RetryClick retry as a failed load.
                    ErrorScreen(
                        onRetry = { onEvent(GroupDetailEvent.RetryClick) },
                    )
                } else {
                    // This box is not offset by the top root padding; RailContent applies it,
                    // so a group starting with a special rail can reach under the top bar.
                    BrowsePullToRefreshBox(
                        isRefreshing = state.isRefreshing,
                        onRefresh = { onEvent(Perform) },
                        onIndicatorTap = { onEvent(Cancel) },
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // The BoxWithConstraints scope is passed explicitly because the receiver
                        // inside this lambda belongs to the pull-to-refresh box. RailContent needs
                        // the outer scope's `maxHeight`.
                        RailContent(
                            group,
                            state,
                            onEvent,
                            rootPadding,
                            this@BoxWithConstraints,
                            carouselScrollState,
                        )
                    }
                }
            },
        )
    }
}

/**
 * Adapts the UI state into the callbacks and configurations expected by `Group`, chooses the top
 * padding, and computes the height given to numbered rails.
 */
@Composable
private fun RailContent(
    group: GroupDetailUiState.Group,
    state: GroupDetailUiState,
    onEvent: (GroupDetailEvent) -> Unit,
    rootPadding: PaddingValues,
    boxScope: BoxWithConstraintsScope,
    groupListState: LazyListState,
) {
    // Each rail callback is forwarded as a GroupDetailEvent through `onEvent`, keeping its
    // arguments in the same order. The impression callback is the exception: it splits
    // `viewportPosition` into its vertical and horizontal positions before sending.
    // `onActionsMenuTooltipRender` and `onTooltipDismiss` ignore their input.
    val callbacks = GroupCallbacks(
        onTileClick = { contentId, railModel, position, drareLiaPosition ->
            onEvent(
                GroupDetailEvent.TileClick(
                    contentId,
                    railModel,
                    position,
                    drareLiaPosition,
                ),
            )
        },
        onCtaClick = { contentId, railModel, cta, position, drareLiaPosition ->
            onEvent(
                GroupDetailEvent.CtaClick(
                    contentId,
                    railModel,
                    cta,
                    position,
                    drareLiaPosition,
                ),
            )
        },
        onViewAllClick = { collectionItemUiModel, position ->
            onEvent(GroupDetailEvent.ViewAllClick(collectionItemUiModel, position))
        },
        onMoreOptionsClick = { contentId, collectionId, position ->
            onEvent(GroupDetailEvent.MoreOptionsClick(contentId, collectionId, position))
        },
        onActionsMenuTooltipRender = { _, _ -> },
        onShowcaseCarouselItemChange = { tile, collection, position ->
            onEvent(GroupDetailEvent.ShowcaseCarouselItemChange(tile, collection, position))
        },
        onSponsorAdDisplay = { sponsorAdTargetId, position, placement ->
            onEvent(GroupDetailEvent.Companion.OnSponsorAdDisplayed(sponsorAdTargetId, position, placement))
        },
        onSponsorAdFail = { sponsorAdTargetId, placement ->
            onEvent(GroupDetailEvent.Companion.OnSponsorAdFailed(sponsorAdTargetId, placement))
        },
        onSpriteLoad = { item ->
            onEvent(GroupDetailEvent.NumberedCollectionSpriteEvent.NumberedCollectionSpriteLoaded(item))
        },
        onSpriteFail = { item ->
            onEvent(GroupDetailEvent.NumberedCollectionSpriteEvent.NumberedCollectionSpriteFailed(item))
        },
        onImageErrors = { selection ->
            onEvent(GroupDetailEvent.NumberedCollectionSpriteEvent.OverrideImageErrorEvent(selection))
        },
        onTooltipDismiss = {},
        onAutoPlayableSurfaceEvent = { autoplayEvent ->
            onEvent(GroupDetailEvent.PlaybackEvent(autoplayEvent))
        },
        onDrareLiaVisibilityTracker = { isFocused, railItemId ->
            onEvent(
                DrareLia(
                    isVisible = isFocused,
                    tileId = railItemId,
                ),
            )
        },
        fastRefreshRailVisibilityTracker = { isVisible, pageId, railId ->
            onEvent(FastRefreshRail(isVisible, pageId, railId))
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
                    tag,
                ),
            )
        },
        onBrandAnimationStart = { onEvent(GroupDetailEvent.OnBrandAnimationStart) },
    )
    // Most flags are copied from the UI state. `shouldShowTooltip` is fixed to false and
    // `showTitleIfPossible` is fixed to true for every group on this screen.
    val configurations = GroupConfigurations(
        isPersonaAutoplayPreviewEnabled = state.isPersonaAutoplayPreviewEnabled,
        isKidProfile = state.isKidProfile,
        isChromecastDrawerOpen = state.isChromecastDrawerOpen,
        isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
        shouldShowTooltip = false,
        numberedRailAutoplayDelay = state.numberedRailAutoplayDelay,
        showcaseTrailerDelay = state.showcaseRailTrailerDelay,
        showcaseTrailerExpandDelay = state.showcaseRailTrailerExpandDelay,
        canPlaybackOnMobileNetwork = state.canPlaybackOnMobileNetwork,
        showTitleIfPossible = true,
        showcaseCarouselTrailerDelay = state.showcaseCarouselTrailerDelay,
        gamingTileColumnSpan = state.gamingTileColumnSpan,
    )

    // a group starting with a special rail gets no top padding and reaches under the top bar
    val topPadding =
        if (group.uiModel.startsWithSpecialRail) {
            0.dp
        } else {
            rootPadding.calculateTopPadding()
        }

    // `numberedRailHeight` always subtracts the full top and bottom root padding, even when
    // `topPadding` is 0. For example, a 800dp box with 80dp top and 56dp bottom padding yields
    // 664dp. The bottom padding is passed as a parameter to `Group` rather than applied as a
    // modifier.
    Group(
        model = group.uiModel,
        configurations = configurations,
        callbacks = callbacks,
        modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding),
        playerState = state.playerStates,
        muteState = state.trailerMuteState,
        top10HeaderImage = state.numberedRailBackgroundImage,
        bottomPadding = rootPadding.calculateBottomPadding(),
        numberedRailHeight = boxScope.maxHeight - rootPadding.calculateTopPadding() - rootPadding.calculateBottomPadding(),
        scrollState = groupListState,
    )
}
