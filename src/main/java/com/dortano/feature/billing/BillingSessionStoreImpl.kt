/*
 * Keeps PostPurchaseState in a MutableStateFlow and changes it only through atomic update calls,
 * so concurrent writers do not overwrite each other. setBehaviours fills the queue,
 * takeNextBehaviour pops its head, setOrderId records the order and clear resets to a fresh
 * default state.
 */
package com.dortano.feature.billing

import app.billing4.PostPurchaseState
import app.billing4.ProductsCards.Cta.Behaviour.BehaviourOnSuccess
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

@Instrumented
class BillingSessionStoreImpl : BillingSessionStore {

    private val stateFlow = MutableStateFlow(PostPurchaseState())

    override val state: PostPurchaseState
        get() = stateFlow.value

    override fun takeNextBehaviour(): BehaviourOnSuccess {
        // Removes the head of the queue and returns it from the previous state
        val snapshot = stateFlow.getAndUpdate {
            it.copy(behavioursOnSuccess = it.behavioursOnSuccess.drop(1))
        }
        // Example: a queue of [A, B] returns A and leaves [B]. The queue must be non-empty; on an
        // empty queue, first() throws NoSuchElementException.
        return snapshot.behavioursOnSuccess.first()
    }

    override fun setBehaviours(behavioursOnSuccess: List<BehaviourOnSuccess>) {
        stateFlow.update { it.copy(behavioursOnSuccess = behavioursOnSuccess) }
    }

    override fun clear() {
        stateFlow.update { PostPurchaseState() }
    }

    override fun setOrderId(orderId: String) {
        stateFlow.update { it.copy(orderId = orderId) }
    }
}
