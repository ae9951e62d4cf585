/*
 * Draws a group page as a vertical lazy list: an optional title row, then one row per rail, where
 * the concrete type of each rail model picks the composable that draws it. Rails are read from a
 * lazy-load preloader built from the rail list. Each row carries a viewport tracker that reports
 * rail visibility, and each tile, ad and player event goes to the shared GroupCallbacks with the
 * rail and its row index bound in. All player surfaces share one remembered configuration.
 * createGroupLazyListState gives each group id its own scroll state, with a start position taken
 * from the rail count and the top insets.
 */
package app.collections.group

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.collections.numbered.NumberedCollection
import verticalvideo.VerticalVideoHorizontalCollection as VerticalVideoCollection
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.playback.MuteState
import app.pagetype.PageType
import app.tiles3.ContentId
import ui.common.ViewportPosition
import ui.common.midRangeRule as railViewportRule
import responsive.grid.LocalGridConfiguration as LocalScreenInfo
import responsive.responsiveValue
import com.dortano.core.lazyload.LazyLoadPreloader
import com.dortano.core.lazyload.rememberLazyLoadPreloader
import com.dortano.ui.collections.player.AutoplayTrailerTilePlayerSurface
import com.dortano.ui.collections.player.PlayerState
import com.dortano.ui.collections.player.AutoplayPlayerSurfaceConfigurations as PlayerSurfaceConfigurations
import com.dortano.ui.collections.player.TileVerticalVideoPlayerSurfaceArgs
import com.dortano.ui.collections.player.TileAutoplayPlayerSurfaceArgs as TrailerPlayerArgs
import com.dortano.ui.collections.player.Rail
import com.dortano.ui.collections.player.VerticalVideoTilePlayerSurface
import ui.common.highVisibilityRule as playerViewportRule
import com.dortano.ui.collections.rails.GamesCollection
import com.dortano.ui.collections.rails.GenreCollection
import com.dortano.ui.collections.rails.GridCollection
import com.dortano.ui.collections.rails.HorizontalCollection
import com.dortano.ui.collections.rails.LiveImageCollection
import com.dortano.ui.collections.rails.ShowcaseCarouselCollection
import com.dortano.ui.collections.rails.ShowcaseCollection
import com.dortano.ui.collections.rails.visibleTileSixteenByNineCount as visibleTileCount
import com.dortano.ui.collections.tiles.showcase.showcaseTrailerEasing
import com.dortano.ui.core.compose.LocalIsFullScreen
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.viewportTracker
import com.dortano.ui.design.Theme
import kotlin.math.ceil
import mirovel.NumberedBasicItemDimensions
import navigation.components.getTopNavHeight as topNavigationHeight
import app.collections.ui.CollectionBackgroundImageUiModel
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import app.collections.ui.GamesCollectionUiModel
import app.collections.ui.GenreCollectionUiModel
import app.collections.ui.WelraRoCollectionUiModel as HiddenCollectionUiModel
import app.collections.ui.LiveImagesCollectionUiModel
import app.collections.ui.NumberedCollectionUiModel
import app.collections.ui.ShowcaseCarouselCollectionUiModel as ShowcaseCarouselCollectionHolder
import app.collections.ui.ShowcaseCollectionUiModel as ShowcaseCollectionHolder
import app.collections.ui.VerticalCollectionUiModel as VerticalVideoCollectionUiModel

/**
 * A composable getter, so the style is read again on each access and follows the current screen
 * class: titleLarge for the first responsive slot and headlineSmall for the next.
 */
private val titleTextStyle: TextStyle
    @Composable get() = responsiveValue(
        Theme.typography.titleLarge,
        Theme.typography.headlineSmall,
    )

/**
 * Trailer fade timing for showcase carousel players: 400 ms or 800 ms depending on the responsive
 * slot, with the showcase trailer easing curve.
 */
private val showcaseCarouselPlayerAnimationSpec: TweenSpec<Float>
    @Composable get() = tween(
        durationMillis = responsiveValue(400, 800),
        easing = showcaseTrailerEasing,
    )

/**
 * Draws every rail of the group and binds each callback to its rail and row index. scrollState can
 * be supplied from createGroupLazyListState so the position survives per group. top10HeaderImage
 * and numberedRailHeight only affect numbered rails. playerState and muteState only reach the
 * player surfaces, through playerConfigurations.
 */
@Composable
fun Group(
    model: GroupUiModel,
    configurations: GroupConfigurations,
    callbacks: GroupCallbacks,
    modifier: Modifier = Modifier,
    muteState: MuteState = MuteState.Muted,
    playerState: PlayerState? = null,
    top10HeaderImage: CollectionBackgroundImageUiModel = CollectionBackgroundImageUiModel(),
    bottomPadding: Dp = 16.dp,
    numberedRailHeight: Dp = Dp.Unspecified,
    scrollState: LazyListState = rememberLazyListState(),
) {
    // The inline title appears only when the configuration asks for it, the group does not open
    // with a special rail, and the title has visible text. A blank title such as "  " hides it.
    val showInlineTitle = configurations.showTitleIfPossible && !model.startsWithSpecialRail && !model.title.isNullOrBlank()
    // Top padding is added only when the list opens with an ordinary rail and no title row. A
    // special first rail or the title row sits flush at the top with 0.dp.
    val topPadding = if (!model.startsWithSpecialRail && !showInlineTitle) {
        // The responsive arguments appear to run from the smallest to the largest screen class,
        // matching the mobile/tablet order used for the header image below.
        responsiveValue(8.dp, 16.dp)
    } else {
        0.dp
    }
    // Rows read their rail through this preloader rather than from model.rails directly, so the
    // per-type preload counts below apply to what is drawn.
    val preloader = rememberGroupLazyLoadPreloader(
        rails = model.rails,
    )
    // Rebuilt only when one of the four inputs changes. Every player surface in the list gets this
    // same instance, so recomposing a row does not create a new configuration.
    val playerConfigurations = remember(configurations, callbacks, playerState, muteState) {
        PlayerSurfaceConfigurations(configurations, callbacks, playerState, muteState)
    }
    // The padding goes on the list content, not on the list itself. Because of that, the first and
    // last rows can still scroll under the edges.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .testTag("collection-items-holder"),
        state = scrollState,
        contentPadding = PaddingValues(top = topPadding, bottom = bottomPadding),
    ) {
        // When shown, the title is LazyColumn item 0, so rail rows shift down by one list item.
        // The index passed to each rail still counts rails only.
        if (showInlineTitle) {
            item {
                // orEmpty only satisfies the type: showInlineTitle already guarantees a non-blank
                // title here.
                Text(
                    text = model.title.orEmpty(),
                    style = titleTextStyle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = responsiveValue(4.dp, 24.dp),
                            bottom = responsiveValue(24.dp, 32.dp, 24.dp),
                            start = LocalScreenInfo.current.horizontalMargin,
                            end = LocalScreenInfo.current.horizontalMargin,
                        ),
                )
            }
        }
        // The key joins position and rail id, so the same rail id at two positions still gets two
        // distinct keys. For example, index 2 with id value "news" gives "2-news". contentType is
        // the model class, so Compose reuses a row's composition only for a rail of the same type.
        items(
            count = model.rails.size,
            key = { index -> "$index-${model.rails[index].id.value}" },
            contentType = { index -> model.rails[index]::class },
        ) { index ->
            val rail = preloader[index]
            // True only for the rail at index 1, counted among rails, and only when tooltips are
            // enabled. Horizontal, numbered and live-image rails receive it.
            val isSecondRail = configurations.shouldShowTooltip && index == 1
            // Each rail row reports its own visibility by rule. Enter sends true and any other
            // transition sends false, both along with the group id and rail id. Showcase rows
            // chain a second tracker onto this one.
            val railModifier = Modifier
                .fillMaxWidth()
                .viewportTracker(
                    rule = railViewportRule,
                    onTransition = { transition ->
                        callbacks.fastRefreshRailVisibilityTracker(
                            transition == ViewportTransition.Enter,
                            model.id,
                            rail.id,
                        )
                    },
                )
            // One branch per rail model type. Hidden rails take up a list item but draw nothing.
            when (rail) {
                is CollectionUiModel -> {
                    // Arguments are positional and must follow HorizontalCollection's parameter
                    // order. The tile lambdas capture this rail, so callbacks receive the rail
                    // without the tile rail having to supply it. Tile clicks pass null tracking
                    // info.
                    HorizontalCollection(
                        rail,
                        index,
                        { tile, viewportPosition ->
                            callbacks.onTileClick(tile, rail, viewportPosition, null)
                        },
                        { tile, viewportPosition ->
                            callbacks.onMoreOptionsClick(tile, rail, viewportPosition)
                        },
                        { tile ->
                            callbacks.onActionsMenuTooltipRender(tile, rail)
                        },
                        callbacks.onTooltipDismiss,
                        { viewportPosition ->
                            callbacks.onViewAllClick(rail, viewportPosition)
                        },
                        callbacks.onImageErrors,
                        callbacks.onImpressionsVisibilityTracker,
                        {
                            // The rail's own sponsor ad, not a tile's, is reported at the rail's
                            // row and column 1 under the curated-rail page type.
                            callbacks.onSponsorAdDisplay(
                                ContentId.RailId(rail.id),
                                ViewportPosition(
                                    ViewportPosition.Vertical(index),
                                    ViewportPosition.Horizontal(1),
                                ),
                                PageType.PeacockCuratedRail,
                            )
                        },
                        {
                            // The failure report carries the rail id and page type but no
                            // position.
                            callbacks.onSponsorAdFail(ContentId.RailId(rail.id), PageType.PeacockCuratedRail)
                        },
                        configurations.isPortraitTileRatioEnabled,
                        configurations.isKidProfile,
                        isSecondRail,
                        railModifier,
                    )
                }

                is NumberedCollectionUiModel -> {
                    // Picks the mobile image or the tablet portrait or landscape image. The tablet
                    // entry may be null, so the result can be null on tablets.
                    val headerImage = responsiveValue(
                        top10HeaderImage.mobile,
                        top10HeaderImage.tablet?.portrait,
                        top10HeaderImage.tablet?.landscape,
                    )
                    // Unlike the horizontal rail, the more-options lambda passes on the rail model
                    // it is given instead of this rail. The trailer surface marks a tile as
                    // focused from args.isTileFocused. Both the header image and the trailer are
                    // gated by their own feature flags.
                    NumberedCollection(
                        rail,
                        index,
                        { tile, viewportPosition ->
                            callbacks.onTileClick(tile, rail, viewportPosition, null)
                        },
                        { tile, railModel, viewportPosition ->
                            callbacks.onMoreOptionsClick(tile, railModel, viewportPosition)
                        },
                        callbacks.onActionsMenuTooltipRender,
                        callbacks.onTooltipDismiss,
                        headerImage,
                        callbacks.onSpriteLoad,
                        callbacks.onSpriteFail,
                        callbacks.onImpressionsVisibilityTracker,
                        {
                            // The rail-level sponsor report here is built exactly as in the
                            // horizontal branch: rail id, this row, column 1.
                            callbacks.onSponsorAdDisplay(
                                ContentId.RailId(rail.id),
                                ViewportPosition(
                                    ViewportPosition.Vertical(index),
                                    ViewportPosition.Horizontal(1),
                                ),
                                PageType.PeacockCuratedRail,
                            )
                        },
                        {
                            callbacks.onSponsorAdFail(ContentId.RailId(rail.id), PageType.PeacockCuratedRail)
                        },
                        FeatureFlags.Default.isEnabled(FeatureFlag.Top10RailImage).value,
                        isSecondRail,
                        { args ->
                            AutoplayTrailerTilePlayerSurface(
                                Rail.NumberedRail(rail.id, model.id),
                                TrailerPlayerArgs(
                                    args.tileId,
                                    args.hasTrailer,
                                    args.isTileFocused,
                                    args.subtitlesVerticalOffset,
                                    focusedHorizontalPosition = args.focusedHorizontalPosition,
                                ),
                                ViewportPosition(ViewportPosition.Vertical(index), args.horizontalPosition),
                                playerConfigurations,
                                FeatureFlags.Default.isEnabled(FeatureFlag.Top10RailTrailer).value,
                            )
                        },
                        railModifier,
                        numberedRailHeight,
                    )
                }

                is GenreCollectionUiModel -> {
                    // Genre rails get the live-badge flag but no more-options, tooltip or
                    // second-rail input.
                    GenreCollection(
                        rail,
                        index,
                        FeatureFlags.Default.isEnabled(FeatureFlag.CollectionLiveBadge).value,
                        { tile, viewportPosition ->
                            callbacks.onTileClick(tile, rail, viewportPosition, null)
                        },
                        { viewportPosition ->
                            callbacks.onViewAllClick(rail, viewportPosition)
                        },
                        callbacks.onImpressionsVisibilityTracker,
                        {
                            callbacks.onSponsorAdDisplay(
                                ContentId.RailId(rail.id),
                                ViewportPosition(
                                    ViewportPosition.Vertical(index),
                                    ViewportPosition.Horizontal(1),
                                ),
                                PageType.PeacockCuratedRail,
                            )
                        },
                        {
                            callbacks.onSponsorAdFail(ContentId.RailId(rail.id), PageType.PeacockCuratedRail)
                        },
                        railModifier,
                    )
                }

                is GamesCollectionUiModel -> {
                    // The games rail takes the tile column span from the configuration first.
                    GamesCollection(
                        configurations.gamingTileColumnSpan,
                        rail,
                        index,
                        { tile, viewportPosition ->
                            callbacks.onTileClick(tile, rail, viewportPosition, null)
                        },
                        { tileId, railId, position, viewportPosition, rawIds, campaignId ->
                            callbacks.onImpressionsVisibilityTracker(tileId, railId, position, viewportPosition ?: ViewportPosition(ViewportPosition.Vertical(index), ViewportPosition.Horizontal(position)), rawIds, campaignId)
                        },
                        railModifier,
                    )
                }

                is ShowcaseCollectionHolder -> {
                    // Rebuilt when the rail or the group changes. The mapper turns a tile id into
                    // the showcase trailer key that both state providers below look up.
                    val liveTileMapper = remember(rail, model) { GroupLiveTileMapper(rail, model) }
                    // Lets ShowcaseCollection read the list layout as state. The derived state
                    // object is recreated only when the number of rails changes.
                    val layoutInfo = remember(model.rails.size) { derivedStateOf { scrollState.layoutInfo } }
                    // Whether the player-visibility tracker last saw this row enter. The player
                    // reads it lazily through a lambda, so it always gets the latest value.
                    var isInViewport by remember { mutableStateOf(false) }
                    // Turned off while the showcase is expanded, which freezes isInViewport at its
                    // last value until the showcase collapses again.
                    var followViewport by remember { mutableStateOf(true) }

                    ShowcaseCollection(
                        rail,
                        index,
                        layoutInfo,
                        { tile, viewportPosition ->
                            callbacks.onTileClick(tile, rail, viewportPosition, null)
                        },
                        { tile, ctaType, viewportPosition ->
                            callbacks.onCtaClick(tile, rail, ctaType, viewportPosition, null)
                        },
                        remember(callbacks) { GroupShowcaseClickListener(callbacks) },
                        remember(callbacks) { GroupShowcaseTapListener(callbacks) },
                        {
                            // The player slot receives its arguments as the lambda receiver.
                            val args = this
                            // Set on every composition of the player slot, before the tracker
                            // below reads it.
                            followViewport = !args.isExpanded
                            // The showcase player is always marked focused and sits at column 0.
                            // Its corner radius is 16.dp in the first responsive slot. In the next
                            // slot it is 8.dp, dropping to 0.dp only when playback is active and
                            // there is no trailer: hasActivePlayback true with hasTrailer false
                            // gives 0.dp, and every other case gives 8.dp.
                            AutoplayTrailerTilePlayerSurface(
                                Rail.ShowcaseRail(
                                    rail.id,
                                    model.id,
                                    args.isExpanding,
                                    { isInViewport },
                                    { args.hasActivePlayback },
                                ),
                                TrailerPlayerArgs(
                                    args.tileId,
                                    args.hasTrailer,
                                    true,
                                    args.subtitlesVerticalOffset,
                                    args.visibilityAnimation,
                                ),
                                ViewportPosition(
                                    ViewportPosition.Vertical(index),
                                    ViewportPosition.Horizontal(0),
                                ),
                                playerConfigurations,
                                FeatureFlags.Default.isEnabled(FeatureFlag.ShowcaseRailTrailer).value,
                                Modifier.clip(
                                    RoundedCornerShape(
                                        responsiveValue(
                                            16.dp,
                                            8.dp.takeIf { !args.hasActivePlayback || args.hasTrailer } ?: 0.dp,
                                        ),
                                    ),
                                ),
                            )
                        },
                        remember(playerState, liveTileMapper) { GroupLiveStateProvider(playerState, liveTileMapper) },
                        remember(playerState, liveTileMapper) { GroupPlayableStateProvider(playerState, liveTileMapper) },
                        callbacks.onImpressionsVisibilityTracker,
                        railModifier.viewportTracker(
                            rule = playerViewportRule,
                            onTransition = { transition ->
                                if (followViewport) {
                                    // Enter sets true and every other transition sets false, but
                                    // only while followViewport is true.
                                    isInViewport = transition == ViewportTransition.Enter
                                }
                            },
                        ),
                        configurations.showcaseTrailerExpandDelay,
                    )
                }

                is ShowcaseCarouselCollectionHolder -> {
                    // Maps a tile id to the carousel trailer key for this rail and group. It is
                    // rebuilt when either of them changes.
                    val trailerTileMapper = remember(rail, model) { GroupTrailerTileMapper(rail, model) }

                    // Unlike the other rails, carousel clicks and CTA taps forward the tracking
                    // info that the carousel supplies. Each column's player counts as focused only
                    // when its column position equals the carousel's current index. For example,
                    // column 2 with currentIndex 2 is focused, and every other column is not.
                    ShowcaseCarouselCollection(
                        rail,
                        index,
                        { tile, viewportPosition, trackingInfo ->
                            callbacks.onTileClick(tile, rail, viewportPosition, trackingInfo)
                        },
                        { tile, ctaType, viewportPosition, trackingInfo ->
                            callbacks.onCtaClick(tile, rail, ctaType, viewportPosition, trackingInfo)
                        },
                        { tile, railModel, viewportPosition ->
                            callbacks.onMoreOptionsClick(tile, railModel, viewportPosition)
                        },
                        { tile, viewportPosition ->
                            callbacks.onShowcaseCarouselItemChange(tile, rail, viewportPosition)
                        },
                        remember(callbacks) { GroupSpotlightClickListener(callbacks) },
                        remember(callbacks) { GroupSpotlightTapListener(callbacks) },
                        callbacks.onImageErrors,
                        callbacks.onDrareLiaVisibilityTracker,
                        callbacks.onImpressionsVisibilityTracker,
                        callbacks.onBrandAnimationStart,
                        { args, column, currentIndex ->
                            AutoplayTrailerTilePlayerSurface(
                                Rail.ShowcaseCarouselRail(rail.id, model.id),
                                TrailerPlayerArgs(
                                    args.tileId,
                                    args.hasTrailer,
                                    column.position == currentIndex,
                                    args.subtitlesVerticalOffset,
                                    showcaseCarouselPlayerAnimationSpec,
                                    currentIndex,
                                ),
                                ViewportPosition(ViewportPosition.Vertical(index), column),
                                playerConfigurations,
                                FeatureFlags.Default.isEnabled(FeatureFlag.ShowcaseCarouselTrailer).value,
                            )
                        },
                        remember(playerState, trailerTileMapper) {
                            // Tells the carousel whether a tile's trailer is playing. Rebuilt when
                            // the player state or the mapper changes.
                            GroupTrailerStateProvider(playerState, trailerTileMapper)
                        },
                        railModifier,
                    )
                }

                is HiddenCollectionUiModel -> Unit

                is VerticalVideoCollectionUiModel -> {
                    // Vertical video tiles use their own player surface. It is keyed by tile, rail
                    // id and focused page, and placed at the position the rail gives.
                    VerticalVideoCollection(
                        rail,
                        index,
                        { tile, viewportPosition ->
                            callbacks.onTileClick(tile, rail, viewportPosition, null)
                        },
                        { args ->
                            VerticalVideoTilePlayerSurface(
                                TileVerticalVideoPlayerSurfaceArgs(
                                    args.tile,
                                    rail.id,
                                    args.isFocusedPage,
                                    args.currentFocusedPage,
                                ),
                                args.position,
                                playerConfigurations,
                            )
                        },
                        callbacks.onImpressionsVisibilityTracker,
                        railModifier,
                    )
                }

                is LiveImagesCollectionUiModel -> {
                    // Live-image rails report tile-level sponsor events through the listener
                    // objects. They also report rail-level events through the two lambdas below,
                    // all under the curated-rail page type.
                    LiveImageCollection(
                        rail,
                        index,
                        { tile, viewportPosition ->
                            callbacks.onTileClick(tile, rail, viewportPosition, null)
                        },
                        { tile, viewportPosition ->
                            callbacks.onMoreOptionsClick(tile, rail, viewportPosition)
                        },
                        { tile ->
                            callbacks.onActionsMenuTooltipRender(tile, rail)
                        },
                        callbacks.onImpressionsVisibilityTracker,
                        remember(callbacks) { GroupTileClickListener(callbacks) },
                        remember(callbacks) { GroupTileTapListener(callbacks) },
                        {
                            // Rail-level sponsor report, using the same row and column 1 scheme as
                            // the horizontal branch.
                            callbacks.onSponsorAdDisplay(
                                ContentId.RailId(rail.id),
                                ViewportPosition(
                                    ViewportPosition.Vertical(index),
                                    ViewportPosition.Horizontal(1),
                                ),
                                PageType.PeacockCuratedRail,
                            )
                        },
                        {
                            // Rail-level failure, with no position attached.
                            callbacks.onSponsorAdFail(ContentId.RailId(rail.id), PageType.PeacockCuratedRail)
                        },
                        isSecondRail,
                        railModifier,
                    )
                }
            }
        }
    }
}

/**
 * A new scroll state is made whenever groupId changes, because of key. For a non-empty group it
 * starts at the item whose index equals the rail count, pulled down by the top insets. The title
 * row, when shown, also occupies an index, so the item reached depends on it.
 */
@Composable
fun createGroupLazyListState(groupId: GroupUiModel.GroupId?, groupRailsCount: Int): LazyListState =
    key(groupId) {
        // With no rails there is nothing to restore, so the list starts at the top.
        if (groupRailsCount == 0) {
            rememberLazyListState()
        } else {
            // The status bar height is in pixels. The navigation height is converted to pixels
            // with the same density so the two can be summed.
            val density = LocalDensity.current
            val isFullScreen = LocalIsFullScreen.current
            val statusBarHeight = WindowInsets.statusBars.getTop(density)
            // In full screen there is no top navigation, so only the status bar and the 4.dp gap
            // count.
            val topNavHeight = if (!isFullScreen) {
                with(density) { topNavigationHeight().toPx() }.toInt()
            } else {
                0
            }
            // Keeps the restored rail clear of the status bar and the top navigation.
            rememberLazyListState(
                initialFirstVisibleItemIndex = groupRailsCount,
                initialFirstVisibleItemScrollOffset = -topNavHeight - statusBarHeight - with(density) { 4.dp.toPx() }.toInt(),
            )
        }
    }

/**
 * For each rail, gives the preloader a count by rail type and, for tile rails, the tile list.
 */
@Composable
private fun rememberGroupLazyLoadPreloader(
    rails: List<CollectionMeta>,
): LazyLoadPreloader<CollectionMeta> =
    rememberLazyLoadPreloader(
        rails,
        {
            // Tile rails round the fractional visible tile count up, for example 3.4 visible tiles
            // gives 4, and use the Highlight template when none is set. Numbered rails divide the
            // screen width by the tile width and drop the fraction, for example 3.7 gives 3. Every
            // other type uses a fixed 1 or 2.
            when (val rail = this) {
                is CollectionUiModel, is LiveImagesCollectionUiModel, is GamesCollectionUiModel ->
                    ceil(visibleTileCount(rail.template ?: CollectionMeta.Template2.Highlight)).toInt()

                is GenreCollectionUiModel -> 2
                is NumberedCollectionUiModel ->
                    (LocalScreenInfo.current.totalWidth / NumberedBasicItemDimensions.numberedItemTileWidth()).toInt()
                is ShowcaseCollectionHolder -> 1
                is ShowcaseCarouselCollectionHolder -> 1
                is HiddenCollectionUiModel -> 1
                is VerticalVideoCollectionUiModel -> 2
            }
        },
        {
            // Only rails that are CollectionItemUiModel expose their tiles here.
            when (val rail = this) {
                is CollectionItemUiModel -> rail.tiles
            }
        },
    )
