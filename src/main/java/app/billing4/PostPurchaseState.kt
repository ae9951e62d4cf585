/*
 * Holds purchase outcome data. By default there is no order id and no follow-up behaviour.
 */
package app.billing4

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PostPurchaseState(
    val orderId: String? = null,
    val behavioursOnSuccess: List<ProductsCards.Cta.Behaviour.BehaviourOnSuccess> = emptyList()
)
