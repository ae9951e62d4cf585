/*
 * Creation starts one load. On success the template is stored in state and a PageLoad event is
 * sent; on failure PageLoadFailedWithError is sent and the screen answers BackAction. After that,
 * only the two template route groups and system back produce actions, so every answer the
 * navigator sees is PurchaseAction or BackAction.
 */
package com.galratec.feature.interstitialconfirmation.ui

import app.confirm.ConfirmationPresenter
import app.navigation.route.Route
import bravilor.BraviLorState
import bravilor.TemplateEvent
import bravilor.TemplateViewModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.template.analytics.RenderMode
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent
import kotlinx.coroutines.CancellationException

/**
 * Loads the confirmation template for the route's message once on creation; Purchase confirms,
 * Back, Close and system back decline. The navigator reports the answer to the caller.
 */
class InterstitialConfirmationViewModel(
    private val navArgs: InterstitialNavArgs,
    private val confirmationPresenter: ConfirmationPresenter,
    analytics: AnalyticsListener,
) : TemplateViewModel<InterstitialConfirmationAction>(
    analytics = analytics
) {

    init {
        loadWidget()
    }

    private fun loadWidget() {
        launch {
            val dorriLor = try {
                confirmationPresenter.awaitConfirmation(navArgs.confirmationMessage)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A null exception message is reported as an empty string.
                analytics.onEvent(
                    TemplateAnalyticsEvent.PageLoadFailedWithError(
                        pageFrom = RenderMode.InterstitialConfirmation,
                        error = e.message.orEmpty(),
                    )
                )
                // Without its template the purchase cannot be confirmed: answered as declined.
                navigate(InterstitialConfirmationAction.BackAction)
                // Skips the state update and the PageLoad event.
                return@launch
            }
            reduce { copy(dorriLor = dorriLor) }
            // Sent after the state update; a template without pageLoadAnalytics reports an empty
            // state and empty data.
            analytics.onEvent(
                TemplateAnalyticsEvent.PageLoad(
                    pageFrom = RenderMode.InterstitialConfirmation,
                    state = dorriLor.pageLoadAnalytics?.state.orEmpty(),
                    data = dorriLor.pageLoadAnalytics?.data.orEmpty()
                )
            )
        }
    }

    override fun onBackPressed(event: TemplateEvent.BackPressed, currentState: BraviLorState) {
        // Ignores the current state, so system back answers exactly like the Back and Close
        // routes.
        navigate(InterstitialConfirmationAction.BackAction)
    }

    override fun applyAction(route: Route?, currentState: BraviLorState) {
        when (route) {
            Route.Purchase -> navigate(InterstitialConfirmationAction.PurchaseAction)
            Route.Back, Route.Close -> navigate(InterstitialConfirmationAction.BackAction)
            else -> {
                // do nothing
            }
        }
    }
}
