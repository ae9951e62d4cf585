/*
 * Holds everything the kids browse screen renders as one immutable value: the loaded group, player
 * and mute state, Chromecast state, and many feature flags and delays. Every property has a
 * default, so the no-argument constructor gives a starting state. Because it is a data class,
 * single fields can be changed with copy.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.playback.MuteState
import chromecast.ConnectionState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaUiState
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import com.dortano.ui.collections.player.PlayerState
import app.collections.group.GroupUiModel
import app.collections.ui.CollectionBackgroundImageUiModel
import app.collections.ui.TileColumnSpan
import kotlin.time.Duration

/**
 * Every Boolean defaults to false except isPersonaAutoplayPreviewEnabled, which starts true. All
 * delays start at Duration.ZERO, trailers start muted, and group stays DataState.Uninitialized
 * until a value is supplied.
 */
@Instrumented
data class KidsBrowseUiState(
    val appLogo: AppLogoUiModel? = null,
    val group: DataState<Group> = DataState.Uninitialized,
    val playerStates: PlayerState? = null,
    val trailerMuteState: MuteState = MuteState.Muted,
    val myStuff: MyStuffCtaUiState = MyStuffCtaUiState(),
    val isRefreshing: Boolean = false,
    val chromecastButtonConnectionState: ConnectionState = ConnectionState.Unavailable,
    val numberedRailBackgroundImage: CollectionBackgroundImageUiModel = CollectionBackgroundImageUiModel(),
    val numberedRailAutoplayDelay: Duration = Duration.ZERO,
    val isPortraitTileRatioEnabled: Boolean = false,
    val isTop10RailEnabled: Boolean = false,
    val isTop10RailImageEnabled: Boolean = false,
    val isShowcaseRailEnabled: Boolean = false,
    val showcaseCarouselTrailerDelay: Duration = Duration.ZERO,
    val showMoreOptions: Boolean = false,
    val shouldShowTooltip: Boolean = false,
    val showMoreOptionsOnShowcaseCarousel: Boolean = false,
    val showMoreOptionsOnContinueWatching: Boolean = false,
    val isCollectionLiveBadgeEnabled: Boolean = false,
    val isCtaSetRenderHintReportEnabled: Boolean = false,
    val isRemoveFromContinueWatchingEnabled: Boolean = false,
    val showcaseRailTrailerDelay: Duration = Duration.ZERO,
    val showcaseRailTrailerExpandDelay: Duration = Duration.ZERO,
    val isOverrideTileImageEnabled: Boolean = false,
    val isPersonaAutoplayPreviewEnabled: Boolean = true,
    val canPlaybackOnMobileNetwork: Boolean = false,
    val isChromecastDrawerOpen: Boolean = false,
    val isGamesRailEnabled: Boolean = false,
    val gamingTileColumnSpan: TileColumnSpan? = null
) : UiState {

    // Pairs the loaded group model with a rail index to target; targetRailIndex defaults to 0, the
    // first rail.
    data class Group(
        val uiModel: GroupUiModel,
        val targetRailIndex: Int = 0
    )

    companion object {

        /**
         * Built from all defaults, so data class equality makes it equal to any other
         * KidsBrowseUiState() created without arguments.
         */
        val Empty = KidsBrowseUiState()
    }
}
