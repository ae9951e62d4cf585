/*
 * Loads the service unavailable template when created, stores it in state and reports a page load
 * analytics event. It turns Downloads and My Account route actions into navigation events and
 * ignores all other actions.
 */
package com.galratec.feature.serviceunavailable.ui.signin

import app.navigation.route.Route
import templateloader.SecondaryTemplateLoaderContract
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.template.analytics.RenderMode
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent
import bravilor.BraviLorState
import bravilor.TemplateViewModel

class ServiceUnavailableViewModel(
    getSectionedTemplatedServiceUnavailableWidget: SecondaryTemplateLoaderContract,
    analytics: AnalyticsListener
) : TemplateViewModel<NavigationEvent>(
    analytics = analytics
) {

    private val widgetRepository: SecondaryTemplateLoaderContract = getSectionedTemplatedServiceUnavailableWidget

    init {
        // Loading starts as soon as the view model is built, so the screen never has to request
        // it.
        loadWidget()
    }

    private fun loadWidget() {
        launch {
            // A null result leaves the state unchanged and sends no analytics event.
            widgetRepository.execute()?.let { dorriLor ->
                reduce {
                    copy(
                        dorriLor = dorriLor
                    )
                }
                // Sent only after the template is in state; missing page load analytics fields go
                // out as empty values.
                analytics.onEvent(
                    TemplateAnalyticsEvent.PageLoad(
                        pageFrom = RenderMode.ServiceUnavailable,
                        state = dorriLor.pageLoadAnalytics?.state.orEmpty(),
                        data = dorriLor.pageLoadAnalytics?.data.orEmpty()
                    )
                )
            }
        }
    }

    /**
     * currentState is not read here, so only the route decides whether navigation happens.
     */
    override fun applyAction(action: Route?, currentState: BraviLorState) {
        when (action) {
            Route.Downloads -> {
                navigate(NavigationEvent.Downloads)
            }

            Route.MyAccount -> {
                navigate(NavigationEvent.MyAccount)
            }

            else -> {
                // do nothing
            }
        }
    }
}
