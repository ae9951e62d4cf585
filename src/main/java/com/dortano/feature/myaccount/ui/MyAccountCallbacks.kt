package com.dortano.feature.myaccount.ui

import app.billing4.PlanChangeType
import app.notice.mapper.PlansAndPaymentsUiModel
import plans.payments.PlansAndPaymentsActions

/**
 * Callback implementation required by [PlansAndPaymentsActions] — converts UI callbacks
 * into [MyAccountEvent]s sent to the ViewModel.
 */
class MyAccountCallbacks(
    private val onEvent: (MyAccountEvent) -> Unit,
) : PlansAndPaymentsActions {
    /**
     * This forwards the possibly null action unchanged; null ends up in the view model's fallback
     * branch.
     */
    override fun sectionCtaClicked(action: PlanChangeType?) =
        onEvent(SectionCtaClicked(action))

    /**
     * No payment-in-progress check happens here; that guard is applied when the event is handled.
     */
    override fun cardClicked(cardUiModel: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel) =
        onEvent(CardCtaClicked(cardUiModel))
}
