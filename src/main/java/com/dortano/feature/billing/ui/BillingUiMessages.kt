/*
 * Contract for turning a plan change or a billing failure into the text shown to the user.
 */
package com.dortano.feature.billing.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import app.billing4.BillingFailure

@Instrumented
interface BillingUiMessages {
    fun onPlanChange(
        planTitle: String?,
        isDowngrade: Boolean,
        isDummyTransaction: Boolean
    ): String

    fun getBillingErrorMessage(billingError: BillingFailure): String
}
