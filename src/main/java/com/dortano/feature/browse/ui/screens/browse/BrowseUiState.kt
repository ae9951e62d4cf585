/*
 * Holds everything the browse screen shows as one immutable value, and every field has a default.
 * A screen can therefore start from Empty and change by copying with new values. The loaded page
 * content sits in group behind a DataState, which starts Uninitialized. Menu keeps the menu items
 * plus an optional selected position, and it works out the selected item again on each read. Most
 * switches default to off and the delays to zero; isPersonaAutoplayPreviewEnabled is the only flag
 * that defaults to true.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaUiState
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import com.dortano.ui.collections.player.PlayerState
import app.collections.group.GroupUiModel
import app.collections.ui.CollectionBackgroundImageUiModel
import app.collections.ui.TileColumnSpan
import app.playback.MuteState
import chromecast.ConnectionState
import kotlin.time.Duration

@Instrumented
public data class BrowseUiState(
    val appLogo: AppLogoUiModel? = null,
    val menu: Menu = Menu(),
    val chromecastButtonConnectionState: ConnectionState = ConnectionState.Unavailable,
    val group: DataState<Group> = DataState.Uninitialized,
    val playerStates: PlayerState? = null,
    val trailerMuteState: MuteState = MuteState.Muted,
    val myStuff: MyStuffCtaUiState = MyStuffCtaUiState(),
    val isRefreshing: Boolean = false,
    val numberedRailBackgroundImage: CollectionBackgroundImageUiModel = CollectionBackgroundImageUiModel(),
    val numberedRailAutoplayDelay: Duration = Duration.ZERO,
    val isCtaSetRenderHintReportEnabled: Boolean = false,
    val isPortraitTileRatioEnabled: Boolean = false,
    val isTop10RailEnabled: Boolean = false,
    val isTop10RailImageEnabled: Boolean = false,
    val isShowcaseRailEnabled: Boolean = false,
    val isChromecastDrawerOpen: Boolean = false,
    val showcaseRailTrailerDelay: Duration = Duration.ZERO,
    val showcaseRailTrailerExpandDelay: Duration = Duration.ZERO,
    val showcaseCarouselTrailerDelay: Duration = Duration.ZERO,
    val showMoreOptions: Boolean = false,
    val isRemoveFromContinueWatchingEnabled: Boolean = false,
    val showMoreOptionsOnShowcaseCarousel: Boolean = false,
    val showMoreOptionsOnContinueWatching: Boolean = false,
    val isCollectionLiveBadgeEnabled: Boolean = false,
    val shouldShowTooltip: Boolean = false,
    val isOverrideTileImageEnabled: Boolean = false,
    val isPersonaAutoplayPreviewEnabled: Boolean = true,
    val canPlaybackOnMobileNetwork: Boolean = false,
    val isGamesRailEnabled: Boolean = false,
    val emptyMyStuffBackgroundImage: EmptyMyStuffBackgroundImage? = null,
    val gamingTileColumnSpan: TileColumnSpan? = null,
) : UiState {

    // targetRailIndex defaults to 0, but isMyStuff has no default, so every caller must supply it.
    @Instrumented
    data class Group(
        val uiModel: GroupUiModel,
        val targetRailIndex: Int = 0,
        val isMyStuff: Boolean,
    )

    // Either orientation's image may be null on its own, and the whole object is null by default
    // in the state.
    @Instrumented
    data class EmptyMyStuffBackgroundImage(
        val portraitBackgroundImage: String?,
        val landscapeBackgroundImage: String?,
    )

    // A null selectedMenuItemPosition means no item is selected.
    @Instrumented
    data class Menu(
        val menuItems: List<BrowseMenuItemUiModel> = emptyList(),
        val menuItemsForList: List<BrowseMenuItemUiModel> = emptyList(),
        val selectedMenuItemPosition: Int? = null,
    ) {

        /**
         * Reads menuItems only, never menuItemsForList.
         */
        fun currentMenuItems(): List<BrowseMenuItemUiModel> = menuItems

        val selectedMenuItem: BrowseMenuItemUiModel?
            get() {
                val position = selectedMenuItemPosition

                if (position != null) {
                    // getOrNull turns an out-of-range position into null instead of throwing; for
                    // example, position 5 with three items gives null.
                    return menuItems.getOrNull(position)
                }

                return null
            }

        val selectedMenuItemIfPositive: BrowseMenuItemUiModel?
            get() {
                val position = selectedMenuItemPosition

                // Position 0 is excluded here, so a selected first item gives null, while
                // selectedMenuItem would return that item; negative positions also give null.
                if (position != null && position > 0) {
                    return menuItems.getOrNull(position)
                }

                return null
            }
    }

    public companion object {
        /**
         * A data class compares by value, so this instance equals any BrowseUiState() built with
         * all defaults.
         */
        public val Empty: BrowseUiState = BrowseUiState()
    }
}
