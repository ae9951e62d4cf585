package com.galratec.feature.serviceunavailable.ui.signout

import app.navigation.route.Route
import bravilor.BraviLorState
import bravilor.TemplateEvent
import bravilor.TemplateViewModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.template.analytics.RenderMode
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent
import templateloader.PrimaryTemplateLoaderContract

/**
 * Signed-out counterpart of the sign-in service unavailable view model: loads the primary service
 * unavailable template once on creation; back, and the template's Back/Close routes, leave the
 * screen.
 */
class ServiceUnavailableSignOutViewModel(
    private val getServiceUnavailableWidget: PrimaryTemplateLoaderContract,
    analytics: AnalyticsListener
) : TemplateViewModel<SignOutEvent>(
    analytics = analytics
) {

    init {
        loadWidget()
    }

    private fun loadWidget() {
        launch {
            // A null result leaves the state unchanged and sends no page load event.
            getServiceUnavailableWidget.execute()?.let { dorriLor ->
                reduce {
                    copy(
                        dorriLor = dorriLor
                    )
                }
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

    override fun onBackPressed(event: TemplateEvent.BackPressed, currentState: BraviLorState) {
        navigate(SignOutEvent.BackEvent)
    }

    /**
     * Only the Back and Close routes navigate; every other route, including null, is ignored.
     */
    override fun applyAction(route: Route?, currentState: BraviLorState) {
        when (route) {
            Route.Back, Route.Close -> navigate(SignOutEvent.BackEvent)
            else -> {
                // do nothing
            }
        }
    }
}
