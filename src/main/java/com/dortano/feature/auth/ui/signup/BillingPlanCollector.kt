/*
 * Turns each result of a plan-change flow into a sign-up view model step for the one card this
 * collector is built with. Loading only sets the loading flag. A failure logs and shows the
 * billing error for the card. A user cancel routes through authentication navigation with a
 * billing-canceled trigger. Success hands the purchase token and dummy flag to purchase handling.
 */
package com.dortano.feature.auth.ui.signup

import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureNotification
import com.dortano.feature.billing.usecase.ChangePlanUseCase
import kotlinx.coroutines.flow.FlowCollector
import app.report.ErrorReport
import logging.Log2
import app.billing4.ProductsCards

/**
 * Handles the results of changing the billing plan for the selected [card].
 */
internal class BillingPlanCollector(
    private val viewModel: SignUpViewModel,
    private val card: ProductsCards.Section.Card,
) : FlowCollector<ChangePlanUseCase.Result> {
    /**
     * Fixed text, so the failure's own details never reach the log.
     */
    private val billingErrorMessage = "Failed to change billing plan"

    override suspend fun emit(value: ChangePlanUseCase.Result) {
        when (value) {
            is ChangePlanUseCase.Result.Loading -> {
                with(viewModel) {
                    setStateFor {
                        // This branch only sets loading to true, and nothing in this collector
                        // sets it back to false.
                        it.withLoading()
                    }
                }
            }

            is ChangePlanUseCase.Result.Failure -> {
                with(viewModel) {
                    Log2.info(ErrorReport()) { billingErrorMessage }
                    showBillingErrorFor(card)
                }
            }

            is ChangePlanUseCase.Result.UserCancel -> {
                with(viewModel) {
                    // A cancel still builds the notification as an upgrade outside the switch
                    // flow, and BillingCanceled tells the data-capture step why it was reached.
                    val notification = buildNotificationFor(
                        isUpgrade = true,
                        isSwitchFlow = false,
                        card = card,
                    )
                    handleAuthenticationNavigationFor(
                        notification = notification,
                        dataCaptureTrigger = SignUpDataCaptureNotification.BillingCanceled,
                        card = card,
                    )
                }
            }

            is ChangePlanUseCase.Result.Success -> {
                with(viewModel) {
                    // isDummyTransaction comes straight from the result, so this collector treats
                    // dummy and real purchases alike.
                    handleProductPurchaseFor(
                        purchaseToken = value.purchaseToken,
                        card = card,
                        isDummyTransaction = value.isDummyTransaction,
                    )
                }
            }
        }
    }
}

/**
 * Private to this file, so only the Loading branch above uses it.
 */
private fun SignUpUiState.withLoading() = copy(
    loading = true,
)
