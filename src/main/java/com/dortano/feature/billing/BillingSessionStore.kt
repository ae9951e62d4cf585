/*
 * Post-purchase session state, holding a queue of success behaviours consumed one at a time and an
 * order id.
 */
package com.dortano.feature.billing

import app.billing4.PostPurchaseState
import app.billing4.ProductsCards.Cta.Behaviour.BehaviourOnSuccess
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BillingSessionStore {
    val state: PostPurchaseState

    fun takeNextBehaviour(): BehaviourOnSuccess
    fun setBehaviours(behavioursOnSuccess: List<BehaviourOnSuccess>)
    fun clear()
    fun setOrderId(orderId: String)
}
