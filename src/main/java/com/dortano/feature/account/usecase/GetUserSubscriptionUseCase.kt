package com.dortano.feature.account.usecase

import app.profile2.UserSubscription
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Returns [UserSubscription] if it was successfully fetched.
 */
interface GetUserSubscriptionUseCase : SuspendUseCaseWithParams<
    Result<UserSubscription, Throwable>,
    String
    >

/** The same use case under the names its fresh-fetch callers use. */
typealias GetFreshUserSubscriptionUseCase = GetUserSubscriptionUseCase
typealias GetPublicProfileUseCase3 = GetUserSubscriptionUseCase
