package com.dortano.feature.browse.ui.screens.browse

import app.analytics.AnalyticsEvent
import androidx.lifecycle.viewModelScope
import navigation.MainBottomNavigationEvent
import com.dortano.analytics.usertracking.AnalyticsEvent as UserTrackingEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.ui.arch.BaseViewModel
import configs.Configs
import com.dortano.feature.browse.ui.TileFactory
import com.dortano.feature.browse.ui.toVelletixParams
import collections.cta.CollectionsCtaSetUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import tracking2.TrackingController
import navigation.LocationEvent
import com.dortano.analytics.api.LocationListener
import com.dortano.feature.browse.CooldownState
import com.dortano.feature.browse.defaultCooldown
import com.dortano.feature.browse.ui.PullToRefreshTracker
import com.dortano.feature.browse.ui.RefreshLocation
import com.dortano.feature.browse.usecase.RefreshRailUseCase
import kotlinx.coroutines.delay
import app.collections.ui.CollectionItemUiModel
import common.result.Result
import app.profile2.SubscriptionStatus
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase
import core.usecase.SuspendUseCase

/**
 * ViewModel of the Browse screen.
 */
class BrowseViewModel(
    private val configs: Provider<Configs>,
    private val featureFlags: FeatureFlags,
    private val collectionsCtaActionHandler: TileFactory,
    private val getProfileId: SuspendUseCase<String>,
    private val getSubscription: GetUserSubscriptionUseCase,
    private val isOnHoldWebRedirectEnabled: SuspendUseCase<Boolean>,
    private val userTracking: AnalyticsTracker,
    private val analyticsLocationTracker: LocationListener<LocationEvent>,
    val metricTracker: TrackingController,
    private val bottomNavigationEvents: Flow<MainBottomNavigationEvent>,
    private val pullToRefreshPage: RefreshRailUseCase,
    private val pullToRefreshTelemetryTracker: PullToRefreshTracker,
) : BaseViewModel<BrowseUiState, BrowseEvent, BrowseAction>(BrowseUiState.Empty) {

    /**
     * Both collectors start at construction and live as long as the view model scope.
     */
    init {
        handleTracking()
        handleTabReselectedEvents()
    }

    /**
     * Runs asynchronously in the view model scope, so the navigation effect arrives after the
     * subscription checks, or not at all if the scope is cleared first.
     */
    fun onCtaClick(
        tile: TrackableItem,
        ctaType: CollectionsCtaSetUiModel.Type,
        rail: CollectionItemUiModel,
        pageId: String,
    ) {
        viewModelScope.launch {
            // Built before the flag check because both resolution paths pass it to the handler.
            val ctaContext = tile.toVelletixParams(configs.get())
            // Without the lightweight portfolio the CTA is resolved straight away.
            if (!featureFlags.isEnabled(FeatureFlag.LightweightPortfolio)) {
                val route = collectionsCtaActionHandler.createTile(
                    ctaType,
                    tile.id.value,
                    rail.id.value,
                    pageId,
                    rail.sponsor,
                    (tile as? ServiceKeyHolder)?.serviceKey,
                    ctaContext,
                )
                // A null route means the CTA has no destination, so no navigation effect is sent.
                if (route != null) {
                    navigate(BrowseAction.OpenTile(route))
                }
                return@launch
            }
            val profileId = getProfileId()
            // A failed subscription lookup becomes null, so the CTA then runs through the normal
            // handler rather than being blocked.
            val subscription = when (val result = getSubscription.execute(profileId)) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            // Only OnHold is diverted; any other status, including none, resolves the CTA as
            // usual.
            when (subscription?.status) {
                SubscriptionStatus.OnHold -> {
                    // Accounts on hold are sent to the web page or to the on-hold screen instead.
                    if (isOnHoldWebRedirectEnabled()) {
                        navigate(BrowseAction.OpenTile(BrowseRoute.Web(configs.get().get().account.onHold.manageUrl)))
                        // Returning here keeps the on-hold screen from also being dispatched after
                        // the web redirect.
                        return@launch
                    }
                    navigate(BrowseAction.OpenTile(BrowseRoute.OnHold))
                }

                else -> {
                    val route = collectionsCtaActionHandler.createTile(
                        ctaType,
                        tile.id.value,
                        rail.id.value,
                        pageId,
                        rail.sponsor,
                        (tile as? ServiceKeyHolder)?.serviceKey,
                        ctaContext,
                    )
                    if (route != null) {
                        navigate(BrowseAction.OpenTile(route))
                    }
                }
            }
        }
    }

    private fun handleTracking() {
        viewModelScope.launch {
            states
                .mapNotNull { it.group.current?.uiModel }
                .distinctUntilChangedBy { it.id }
                .collect { group ->
                    userTracking.leaveBreadcrumb(UserTrackingEvent.BrowseSection(group.title ?: ""))
                    analyticsLocationTracker.onLocation(LocationEvent(group.title ?: ""))
                }
        }
        viewModelScope.launch {
            states
                .mapNotNull { it.menu.selectedMenuItem?.alias }
                .collect { alias ->
                    metricTracker.startTracking(
                        AnalyticsEvent.SectionLoad(alias, AnalyticsEvent.SectionLoad.SectionType.MENU)
                    )
                }
        }
    }

    private fun handleTabReselectedEvents() {
        viewModelScope.launch {
            // Only a reselection of the tab triggers a refresh; other bottom navigation events are
            // ignored.
            bottomNavigationEvents.filterIsInstance<MainBottomNavigationEvent.TabReselected>().collect {
                navigate(BrowseAction.DispatchRefresh)
            }
        }
    }

    fun onPullToRefresh(pageId: String) {
        viewModelScope.launch {
            try {
                handlePullToRefreshForPage(pageId)
            } finally {
                // Runs in finally so the refresh indicator is cleared even when the refresh throws
                // or the coroutine is cancelled.
                reduce { copy(isRefreshing = false) }
            }
        }
    }

    /**
     * Refreshes the page unless it is in its cooldown; as the collection screen does, a refresh in
     * cooldown waits [defaultCooldown] before its telemetry is sent, which is sent for both outcomes.
     */
    private suspend fun handlePullToRefreshForPage(pageId: String) {
        val result = pullToRefreshPage(pageId)
        if (result is CooldownState.InCooldown) {
            delay(defaultCooldown)
        }
        pullToRefreshTelemetryTracker.trackPullToRefresh(
            result is CooldownState.InCooldown,
            RefreshLocation.Page
        )
    }
}
