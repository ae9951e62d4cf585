/*
 * Immutable state for a group detail screen, holding the group's loading state as a DataState
 * alongside the top bar, trailer playback and mute state, refresh and Chromecast status, and many
 * feature switches and delays. Every property has a default: flags are false except
 * isPersonaAutoplayPreviewEnabled, durations are zero and the group starts Uninitialized. As a
 * data class, it can be updated field by field with copy.
 */
package com.dortano.feature.browse.ui.screens.group

import app.collections.group.GroupUiModel
import app.collections.ui.CollectionBackgroundImageUiModel
import app.collections.ui.TileColumnSpan
import app.playback.MuteState
import app.tiles3.OnPlatformPromotionAdUiModel
import chromecast.ConnectionState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaUiState
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import com.dortano.ui.collections.player.PlayerState
import kotlin.time.Duration

/**
 * hasHighlightRail and gamingTileColumnSpan default to null rather than false or a span, so an
 * unset value stays distinct from a known one.
 */
@Instrumented
data class GroupDetailUiState(
    val isKidProfile: Boolean = false,
    val group: DataState<Group> = DataState.Uninitialized,
    val topBar: TopBar? = null,
    val playerStates: PlayerState? = null,
    val trailerMuteState: MuteState = MuteState.Muted,
    val myStuff: MyStuffCtaUiState = MyStuffCtaUiState(),
    val isRefreshing: Boolean = false,
    val chromecastButtonConnectionState: ConnectionState = ConnectionState.Unavailable,
    val numberedRailBackgroundImage: CollectionBackgroundImageUiModel = CollectionBackgroundImageUiModel(),
    val numberedRailAutoplayDelay: Duration = Duration.ZERO,
    val isCtaSetRenderHintReportEnabled: Boolean = false,
    val isPortraitTileRatioEnabled: Boolean = false,
    val isTop10RailEnabled: Boolean = false,
    val isTop10RailImageEnabled: Boolean = false,
    val isShowcaseRailEnabled: Boolean = false,
    val showcaseCarouselTrailerDelay: Duration = Duration.ZERO,
    val showMoreOptions: Boolean = false,
    val isRemoveFromContinueWatchingEnabled: Boolean = false,
    val showMoreOptionsOnShowcaseCarousel: Boolean = false,
    val isCollectionLiveBadgeEnabled: Boolean = false,
    val showConnectedIcon: Boolean = false,
    val showcaseRailTrailerDelay: Duration = Duration.ZERO,
    val showcaseRailTrailerExpandDelay: Duration = Duration.ZERO,
    val isOverrideTileImageEnabled: Boolean = false,
    val isPersonaAutoplayPreviewEnabled: Boolean = true,
    val canPlaybackOnMobileNetwork: Boolean = false,
    val isChromecastDrawerOpen: Boolean = false,
    val isGamesRailEnabled: Boolean = false,
    val hasHighlightRail: Boolean? = null,
    val gamingTileColumnSpan: TileColumnSpan? = null,
) : UiState {

    // targetRailIndex defaults to 0, the first rail, when no index is given.
    @Instrumented
    data class Group(val uiModel: GroupUiModel, val targetRailIndex: Int = 0)

    // Both title and sponsor are nullable, so a top bar can exist with only a group id.
    @Instrumented
    data class TopBar(val groupId: GroupUiModel.GroupId, val title: String?, val sponsor: OnPlatformPromotionAdUiModel?)

    @Instrumented
    companion object {

        /**
         * Built once from every default, so it equals GroupDetailUiState() and can serve as the
         * starting state.
         */
        val DEFAULT: GroupDetailUiState = GroupDetailUiState()
    }
}
