package com.galratec.feature.template.roadblockoffers

import app.navigation.route.Route
import bravilor.BraviLorState
import bravilor.TemplateViewModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.account.usecase.CheckFreshAccountSegmentNoAccessUseCase
import com.dortano.feature.billing.usecase.GetBillingPartnerIdUseCase
import com.dortano.feature.ixvirix.ui.IxviRixInitialFocusState
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.template.analytics.RenderMode
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent
import com.galratec.feature.roadblock.usecase.GetSectionedTemplatedRoadblockWidgetUseCase
import dorrilor.DeeplinkNavigationProvider

/**
 * The no-access roadblock offers screen (BraviLorRoadblockFragment): loads the sectioned roadblock
 * template with the store's offers, sends its actions to the plan picker (or the web purchase page
 * where one is configured), My Account or back, and leaves the roadblock when, on resuming, the
 * account's fresh details no longer say it has no access.
 */
class BraviLorRoadblockViewModel(
    private val getSectionedTemplatedRoadblockWidgetUseCase: GetSectionedTemplatedRoadblockWidgetUseCase,
    private val checkFreshAccountSegmentNoAccessUseCase: CheckFreshAccountSegmentNoAccessUseCase,
    private val resolveWebPurchaseUrlUseCase: GetBillingPartnerIdUseCase,
    private val route: DeeplinkNavigationProvider,
    analytics: AnalyticsListener,
) : TemplateViewModel<NavigationEvent>(analytics = analytics) {

    init {
        loadWidget()
    }

    private fun loadWidget() {
        reduce { copy(loadingIndicator = true) }
        launch {
            // No widget (no store products) leaves the empty template in place.
            val dorriLor = getSectionedTemplatedRoadblockWidgetUseCase.execute()
            reduce { if (dorriLor != null) copy(dorriLor = dorriLor, loadingIndicator = false) else copy(loadingIndicator = false) }
            dorriLor?.let {
                analytics.onEvent(
                    TemplateAnalyticsEvent.PageLoad(
                        pageFrom = RenderMode.Roadblock,
                        state = it.pageLoadAnalytics?.state.orEmpty(),
                        data = it.pageLoadAnalytics?.data.orEmpty(),
                    ),
                )
            }
        }
    }

    override fun applyAction(route: Route?, currentState: BraviLorState) {
        when (route) {
            Route.IxviRix, Route.NewIxviRix, Route.WebPurchase -> openPlans(IxviRixInitialFocusState.Default)
            Route.PickAPlanFocusHighlightedOffer -> openPlans(IxviRixInitialFocusState.FocusHighlightedOffer)
            Route.PickAPlanDisableFocus -> openPlans(IxviRixInitialFocusState.DisableFocus)
            Route.MyAccount -> navigate(NavigationEvent.NavigateToMyAccount)
            Route.Back, Route.Close -> navigate(NavigationEvent.NavigateBack)
            else -> Unit
        }
    }

    private fun openPlans(initialFocusState: IxviRixInitialFocusState) {
        // A configured web purchase page takes precedence over the in-app plan picker.
        val webPurchaseUrl = resolveWebPurchaseUrlUseCase()
        if (webPurchaseUrl != null) {
            navigate(NavigationEvent.NavigateToWebPurchase(webPurchaseUrl))
        } else {
            navigate(
                NavigationEvent.NavigateToIxviRix(
                    deeplinkNavigation = route.deeplinkNavigation,
                    pageFrom = IxviRixPageName.Roadblock,
                    initialFocusState = initialFocusState,
                ),
            )
        }
    }

    override fun onScreenResumed(currentState: BraviLorState) {
        launch {
            if (!checkFreshAccountSegmentNoAccessUseCase.execute()) {
                navigate(NavigationEvent.NavigateBack)
            }
        }
    }
}
