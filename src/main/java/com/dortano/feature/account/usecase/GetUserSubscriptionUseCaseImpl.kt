package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.UserSubscriptionRepository
import org.mobilenativefoundation.store.store5.StoreReadRequest
import app.profile2.UserSubscription
import common.result.Result

/**
 * Fetches a subscription by the given key through a Store read request built with
 * StoreReadRequest.fresh and the flag true.
 */
internal class GetUserSubscriptionUseCaseImpl(
    private val userSubscriptionRepository: UserSubscriptionRepository,
) : GetPublicProfileUseCase3 {

    /**
     * The repository's result, success or failure, is passed straight back unchanged.
     */
    override suspend fun invoke(params: String): Result<UserSubscription, Throwable> {
        return userSubscriptionRepository.fetchUserDetails(request = StoreReadRequest.fresh(params, true))
    }
}
