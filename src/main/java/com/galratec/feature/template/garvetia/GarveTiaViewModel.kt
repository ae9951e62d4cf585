package com.galratec.feature.template.garvetia

import app.navigation.route.Route
import app.tracking2.TrackingEventParser
import bravilor.BraviLorState
import bravilor.TemplateViewModel
import com.dortano.analytics.api.AnalyticsListener
import com.galratec.feature.garvetia.ui.GarveTiaEvent
import kotlinx.coroutines.CancellationException

/**
 * The account viewing PIN step that sign-up opens (GarveTiaRoute, where the account-level viewing
 * PIN is on): shows the viewing PIN template page for the device's screen (GarveTiaProvider), and
 * ends the step (GarveTiaEvent.NextEvent, which completes the sign-up) on the page's next, ok,
 * close or back action, on system back, or when the page cannot be read.
 */
class GarveTiaViewModel(
    private val getGarveTiaWidgetUseCase: TrackingEventParser,
    analytics: AnalyticsListener,
) : TemplateViewModel<GarveTiaEvent>(analytics = analytics) {

    init {
        loadWidget()
    }

    private fun loadWidget() {
        reduce { copy(loadingIndicator = true) }
        launch {
            val dorriLor = try {
                getGarveTiaWidgetUseCase.execute()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (dorriLor != null) {
                reduce { copy(dorriLor = dorriLor, loadingIndicator = false) }
            } else {
                reduce { copy(loadingIndicator = false) }
                navigate(GarveTiaEvent.NextEvent)
            }
        }
    }

    fun onBackPressed() {
        navigate(GarveTiaEvent.NextEvent)
    }

    override fun applyAction(route: Route?, currentState: BraviLorState) {
        when (route) {
            Route.Next, Route.Ok, Route.Close, Route.Back -> navigate(GarveTiaEvent.NextEvent)
            else -> Unit
        }
    }
}
