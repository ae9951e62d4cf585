/*
 * Reads one UserSubscription from a String-keyed Store5 store by streaming the request and
 * returning the first value left after filterLoading and toResult.
 */
package com.dortano.feature.account.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest as StoreRequest
import app.profile2.UserSubscription
import common.result.Result

/**
 * [UserSubscriptionRepository] that reads user subscription details from a [Store].
 */
@Instrumented
public class UserDetailsRepositoryImpl2(
    private val store: Store<String, UserSubscription>,
) : UserSubscriptionRepository {
    override suspend fun fetchUserDetails(request: StoreRequest<String>): Result<UserSubscription, Throwable> {
        // first() suspends until that value arrives and then cancels the stream; if the stream
        // completes with no value, it throws NoSuchElementException instead of returning a Result.
        return store.stream(request)
            .filterLoading()
            .toResult()
            .first()
    }
}
