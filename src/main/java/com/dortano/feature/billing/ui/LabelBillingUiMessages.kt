/*
 * Produces user-facing billing texts from labels. A plan-change message is chosen by whether a
 * plan title is present, whether the change is a downgrade and whether the transaction is a dummy
 * one. Error messages use one fixed label, except for a single error code. The billing partner
 * name comes from the use case and is requested only for downgrade messages.
 */
package com.dortano.feature.billing.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import app.billing4.BillingFailure
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.billing.OrderIdProvider
import com.dortano.feature.billing.usecase.BillingPartnerNameUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

@Instrumented
class LabelBillingUiMessages(
    private val labels: Labels,
    private val billingPartnerMessages: OrderIdProvider,
    private val getReadableBillingPartnerUseCase: BillingPartnerNameUseCase
) : BillingUiMessages {

    companion object {
        /**
         * Compared with BillingFailure.errorCode. On a match, the message comes from
         * OrderIdProvider instead of a label.
         */
        private const val ERROR_BILLING_INVALID_FIELD = "PPG_0012"
    }

    /**
     * A null or blank title takes the partner path, where the dummy flag is ignored. For example,
     * a title of "" with isDowngrade true gives the downgrade text with the partner name.
     */
    override fun onPlanChange(planTitle: String?, isDowngrade: Boolean, isDummyTransaction: Boolean) =
        if (planTitle.isNotNullOrBlank()) {
            buildPlanMessage(planTitle, isDowngrade, isDummyTransaction)
        } else {
            buildPartnerMessage(isDowngrade)
        }

    override fun getBillingErrorMessage(billingError: BillingFailure): String =
        when (billingError.errorCode) {
            ERROR_BILLING_INVALID_FIELD -> billingPartnerMessages.getOrderId()
            else -> labels.getFormattedString(resId = LabelStringIds.billingError)
        }

    /**
     * Without a title, only the downgrade message fills BILLING_PARTNER; the plain change message
     * takes no arguments.
     */
    private fun buildPartnerMessage(isDowngrade: Boolean): String {
        val readableBillingPartnerName = getReadableBillingPartnerUseCase.invoke()
        return if (isDowngrade) {
            labels.getFormattedString(
                resId = LabelStringIds.billingDowngradeSuccess,
                "BILLING_PARTNER" to readableBillingPartnerName
            )
        } else {
            labels.getFormattedString(
                resId = LabelStringIds.billingPlanChangeSuccess,
            )
        }
    }

    private fun buildPlanMessage(
        planTitle: String,
        isDowngrade: Boolean,
        isDummyTransaction: Boolean
    ): String {
        // The dummy flag is checked before isDowngrade, so a dummy transaction always gets the
        // dummy-success text with the title under "product".
        return if (isDummyTransaction) {
            labels.getFormattedString(
                resId = LabelStringIds.billingDummyTransactionSuccess,
                "product" to planTitle
            )
        } else {
            // A downgrade fills both PLAN and BILLING_PARTNER; any other change fills only PLAN.
            if (isDowngrade) {
                labels.getFormattedString(
                    resId = LabelStringIds.billingDowngradeSuccessWithPlan,
                    "PLAN" to planTitle,
                    "BILLING_PARTNER" to getReadableBillingPartnerUseCase.invoke()
                )
            } else {
                labels.getFormattedString(
                    resId = LabelStringIds.billingPlanChangeSuccessWithPlan,
                    "PLAN" to planTitle
                )
            }
        }
    }
}
