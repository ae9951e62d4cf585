/*
 * Supplies an order id as a non-null string.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface OrderIdProvider {

    fun getOrderId(): String
}
