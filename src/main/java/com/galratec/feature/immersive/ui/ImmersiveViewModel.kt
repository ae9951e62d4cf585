package com.galratec.feature.immersive.ui

import app.billing2.SkuDetailsResponse
import app.navigation.route.Route
import bravilor.BraviLorState
import bravilor.TemplateViewModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.ixvirix.ui.IxviRixInitialFocusState
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import dorrilor.DeeplinkNavigationProvider

/**
 * The immersive (signed-out entry) screen's view model, which ImmersiveFragment asks for: it loads
 * the immersive entry widget once and turns its CTAs' routes into [ImmersiveNavigation] intents,
 * each carrying the deeplink that the route ([navigation.template.BraviLorImmersiveRoute]) holds.
 */
class ImmersiveViewModel(
    private val getImmersiveWidget: SkuDetailsResponse,
    private val routeArgs: DeeplinkNavigationProvider,
    analytics: AnalyticsListener,
) : TemplateViewModel<ImmersiveNavigation>(analytics) {

    init {
        launch {
            reduce { copy(loadingIndicator = true) }
            // A widget that cannot be fetched leaves the empty one in state.
            val widget = getImmersiveWidget.fetchSkuDetailsWithFlags()
            reduce { if (widget != null) copy(dorriLor = widget, loadingIndicator = false) else copy(loadingIndicator = false) }
        }
    }

    override fun applyAction(route: Route?, currentState: BraviLorState) {
        val deeplinkNavigation = routeArgs.deeplinkNavigation
        when (route) {
            Route.Signin -> navigate(ImmersiveNavigation.NavigateToSignIn(deeplinkNavigation, isFromImmersiveOffers = false))
            Route.Signup -> navigate(ImmersiveNavigation.NavigateToSignUp(deeplinkNavigation))
            Route.LearnMore -> navigate(ImmersiveNavigation.NavigateToLearnMore(deeplinkNavigation))
            Route.Privacy, Route.Cmp -> navigate(ImmersiveNavigation.NavigateToPrivacySettings)
            Route.IxviRix -> navigate(
                ImmersiveNavigation.NavigateToIxviRix(deeplinkNavigation, IxviRixPageName.Immersive, IxviRixInitialFocusState.Default),
            )
            else -> Unit
        }
    }

    override fun onKonamiCodeSuccess() {
        navigate(ImmersiveNavigation.NavigateToKonami)
    }
}
