/*
 * Callback contract a billing flow uses to report a plan change or an error.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BillingCallbacks {
    fun onPlanChange(planTitle: String?, isDowngrade: Boolean, isDummyTransaction: Boolean)

    fun onError(message: String?, exception: Throwable?)
}
