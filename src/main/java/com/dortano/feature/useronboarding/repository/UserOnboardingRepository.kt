/*
 * Declares how onboarding collections are loaded by content segments and how a persona's
 * onboarding progress is reported, with every outcome wrapped in a Result whose failure side is a
 * Throwable.
 */
package com.dortano.feature.useronboarding.repository

import app.onboarding.OnboardingData
import app.onboarding.OnboardingSkipState
import common.result.Result
import kotlinx.coroutines.flow.Flow

interface UserOnboardingRepository {
    fun getUserOnboardingCollections(
        contentSegments: List<String>,
        discoveryContentSegments: List<String>
    ): Flow<Result<OnboardingData, Throwable>>

    /**
     * Suspends until the call finishes and returns one Result, unlike the collection methods,
     * which return a Flow.
     */
    suspend fun updateUserOnboardingStatus(personaId: String, status: OnboardingSkipState): Result<Unit, Throwable>

    suspend fun saveSelectedAssets(personaId: String, uuids: List<String>): Result<Unit, Throwable>

    fun getCachedUserOnboardingCollections(
        contentSegments: List<String>,
        discoveryContentSegments: List<String>
    ): Flow<Result<OnboardingData, Throwable>>
}
