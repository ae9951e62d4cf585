package com.galratec.feature.privacyagreement.ui

import app.content4.ContentSource
import app.navigation.route.Route
import bravilor.BraviLorState
import bravilor.TemplateEvent
import bravilor.TemplateViewModel
import com.dortano.analytics.api.AnalyticsListener
import kotlinx.coroutines.CancellationException

/**
 * Loads the privacy agreement notice template once on creation and maps its routes to
 * [PrivacyAgreementNoticeEvent]s: Ok accepts the notice, Cmp opens the consent banner, Close,
 * Back and the back key dismiss it.
 */
class PrivacyAgreementNoticeViewModel(
    private val getPrivacyAgreementNotice: ContentSource,
    analytics: AnalyticsListener,
) : TemplateViewModel<PrivacyAgreementNoticeEvent>(
    analytics = analytics
) {

    init {
        loadWidget()
    }

    private fun loadWidget() {
        launch {
            // A failed load leaves the empty widget in state; the notice can still be dismissed.
            val dorriLor = try {
                getPrivacyAgreementNotice.execute()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return@launch
            }
            reduce { copy(dorriLor = dorriLor) }
        }
    }

    override fun onBackPressed(event: TemplateEvent.BackPressed, currentState: BraviLorState) {
        navigate(PrivacyAgreementNoticeEvent.Dismiss)
    }

    /**
     * Every other route, including null, is ignored.
     */
    override fun applyAction(route: Route?, currentState: BraviLorState) {
        when (route) {
            Route.Ok -> navigate(PrivacyAgreementNoticeEvent.Ok)
            Route.Cmp -> navigate(PrivacyAgreementNoticeEvent.NavigateToCmp)
            Route.Close, Route.Back -> navigate(PrivacyAgreementNoticeEvent.Dismiss)
            else -> {
                // do nothing
            }
        }
    }
}
