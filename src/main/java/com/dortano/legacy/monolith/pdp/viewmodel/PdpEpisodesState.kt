package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.ui.core.ConsumableEvent
import app.collection.model.CollectionsData
import app.collection.model.PdpEpisodeUiModel
import app.collection.model.SeasonSelector
import pdp.series.Episode
import pdp.series.Season
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * Data class that holds episodes related states/data for the view.
 */
@Instrumented
data class PdpEpisodesState(
    val playbackAsset: ConsumableEvent<VideoMetaData>? = null,
    val navigateToUpsell: ConsumableEvent<UpsellIxviRixIntentParams>? = null,
    val navigateToPaywall: ConsumableEvent<PaywallIntentParams>? = null,
    val navigateToMyAccount: ConsumableEvent<Unit>? = null,
    val openSeasonSelector: ConsumableEvent<Unit>? = null,
    val episodesModel: CollectionsData.EpisodesData? = null,
    val seasonSelectorLabel: String = "",
    val seasonSelectorList: List<SeasonSelector> = emptyList(),
    val selectedSeason: Season? = null,
    val selectedEpisode: Episode? = null,
    val episodeList: List<PdpEpisodeUiModel> = emptyList(),
    val shouldEnableSeasonsButton: Boolean = false,
    val showDownloadWithPremiumPlus: Boolean = false,
    val showLoading: ConsumableEvent<Boolean>? = null,
    val showSeasonLoading: Boolean = false,
    val showDownloadSeasonButton: Boolean = false,
    /** Shows the season picker with the season list (the list's season title was clicked). */
    val showSeasonSelector: ConsumableEvent<Unit>? = null,
    /** Asks the PDP's view model to drop its pending navigation (PdpViewModel.clearNavigationEvent). */
    val shouldClearNavigationEvent: ConsumableEvent<Boolean>? = null,
)
