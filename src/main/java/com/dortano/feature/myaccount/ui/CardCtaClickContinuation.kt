package com.dortano.feature.myaccount.ui

import app.notice.mapper.PlansAndPaymentsUiModel
import plans.payments.DraroRelUiState

/**
 * Handles a card CTA click unless a payment is already in progress.
 */
internal suspend fun MyAccountViewModel.cardCtaClickContinuation(plansAndPaymentsUiState: DraroRelUiState, cardUiModel: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel) {
    // While a payment is in progress the click is dropped entirely, so no reset, tracking or
    // navigation happens for it.
    if (!plansAndPaymentsUiState.isPaymentInProgress) {
        resetPlansStateBridge()
        trackCardClickBridge(cardUiModel)
        handleCardClickBridge(cardUiModel)
    }
}
