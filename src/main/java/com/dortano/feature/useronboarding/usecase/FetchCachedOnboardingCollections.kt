/*
 * Contract for streaming cached onboarding collections, each emission a Result holding either the
 * collections or a Throwable.
 */
package com.dortano.feature.useronboarding.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import app.onboarding.UserOnboardingCollectionsResult
import common.result.Result

@Instrumented
interface FetchCachedOnboardingCollections {
    operator fun invoke(): Flow<Result<UserOnboardingCollectionsResult, Throwable>>
}
