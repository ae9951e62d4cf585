package com.dortano.feature.account.store

import com.newrelic.agent.android.instrumentation.Instrumented
import account.entity.UserSubscriptionStatus

/**
 * Implementations return a status even when nothing was stored, so callers never handle an absent
 * value.
 */
@Instrumented
interface UserSubscriptionStatusStore {
    /**
     * Get the current Subscription status or the default status if there's no information yet.
     */
    suspend fun getSubscriptionStatus(): UserSubscriptionStatus

    /**
     * Reset the Subscription status.
     */
    suspend fun reset()

    /**
     * Set the Subscription status.
     */
    suspend fun setSubscriptionStatus(userSubscriptionStatusEntity: UserSubscriptionStatus)
}
