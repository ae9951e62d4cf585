/*
 * Holds one immutable snapshot of a detail screen's UI state: hero metadata, collections, trailer,
 * cast, call-to-action buttons and sharing. Updates are made by copying it. One-shot actions are
 * ConsumableEvent fields, so each is handled once, and a null event means nothing is pending. The
 * nested types group trailer and cast sub-state, and DataState records whether loading is in
 * progress or has failed.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import app.cast.model.ConnectionState
import app.collection.model.CollectionsData
import app.hero.CtaButtonsData
import app.hero.HeroMetadata
import app.home.HomeTab
import app.hero.UhdBadgesProperties
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuAction
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent
import app.profile.settings.Persona
import watchnext.state.WatchNowState

/**
 * The defaults describe the state before any data arrives: not initialized, the HERO area,
 * DataState.Loading, and an actions menu that already holds a Closed event. As a data class, each
 * copy is a new instance, and equality compares every field.
 */
@Instrumented
data class PdpState(
    val initialized: Boolean = false,
    val pdpArea: HomeTab = HomeTab.HERO,
    val navigateToPdpArea: ConsumableEvent<HomeTab>? = null,
    val openDownloadDrawerMenuDialog: ConsumableEvent<DownloadItem>? = null,
    val actionsMenu: ConsumableEvent<ActionsMenuAction> = ActionsMenuAction.Closed.asEvent(),
    val openQualityPickerDialog: ConsumableEvent<ItemBasicDetails>? = null,
    val asset: ConsumableEvent<ItemBasicDetails>? = null,
    val dataState: DataState = DataState.Loading,
    val isLoadingFullData: Boolean = false,
    val heroMetadata: HeroMetadata? = null,
    val collectionsData: CollectionsData? = null,
    val shouldShowWatchNowButton: Boolean? = null,
    val openSeasonSelector: ConsumableEvent<Unit>? = null,
    val showLoading: ConsumableEvent<Boolean>? = null,
    val showSeasonLoading: Boolean = false,
    val addedSelectedEpisodeToState: Boolean = false,
    val uhdBadgesProperties: List<UhdBadgesProperties>? = null,
    val watchNowState: WatchNowState? = null,
    val trailerState: TrailerState = TrailerState(),
    val chromecastState: ChromecastState = ChromecastState(),
    val ctaButtonsData: CtaButtonsData = CtaButtonsData(),
    val isShareButtonVisible: Boolean = false,
    val persona: Persona? = null,
    val socialShareKochavaId: String? = null,
    val isSponsorshipEnabled: Boolean = false,
    val scrollToTop: ConsumableEvent<Boolean>? = null,
) {

    /**
     * The cast button starts Unavailable with the drawer hidden until a connection state is copied
     * in.
     */
    @Instrumented
    data class ChromecastState(
        val castButtonState: ConnectionState = ConnectionState.Unavailable,
        val isChromecastDrawerVisible: Boolean = false,
    )

    /**
     * Because the interface is sealed, a when over DataState must cover each declared case.
     */
    @Instrumented
    sealed interface DataState {
        @Instrumented
        data object Loading : DataState

        @Instrumented
        data object Error : DataState
    }

    /**
     * A trailer starts muted, with its background image shown, restart and mute buttons hidden,
     * and no error; isTerminal depends on the talviTiaError flag alone.
     */
    @Instrumented
    data class TrailerState(
        val backgroundImage: String? = null,
        val isMuted: Boolean = true,
        val isBackgroundImageVisible: Boolean = true,
        val isRestartButtonVisible: Boolean = false,
        val isMuteButtonVisible: Boolean = false,
        val talviTiaError: Boolean = false,
    ) {
        /** A trailer made inactive (its session stopped or failed) is not started again. */
        fun isTerminal(): Boolean = talviTiaError
    }
}
