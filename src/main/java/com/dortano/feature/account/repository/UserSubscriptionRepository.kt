package com.dortano.feature.account.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import org.mobilenativefoundation.store.store5.StoreReadRequest as StoreRequest
import app.profile2.UserSubscription
import common.result.Result

/**
 * Repository used to fetch UserSubscription details.
 */
@Instrumented
public interface UserSubscriptionRepository {
    /**
     * Fetches UserSubscription details.
     */
    public suspend fun fetchUserDetails(request: StoreRequest<String>): Result<UserSubscription, Throwable>
}
