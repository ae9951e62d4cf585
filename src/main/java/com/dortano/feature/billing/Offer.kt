/*
 * One store offer, holding its id, price text, period and cycle count.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Offer(
    val offerId: String,
    val amount: String,
    val period: String,
    val cycles: Int
)
