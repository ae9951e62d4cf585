package com.dortano.feature.bellero.usecase

import com.dortano.feature.bellero.repository.BelleRoRepository
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import app.features.FeatureFlag
import app.features.FeatureFlags

/**
 * Use case to fetch fresh rating logos.
 * Should be used within the [UpdateRatingLogoWorker].
 */
internal class FetchFreshBelleRoUseCaseImpl(
    private val repository: BelleRoRepository,
    private val featureFlags: FeatureFlags,
) : FetchFreshBelleRoUseCase {

    /**
     * Success means the feature is off or a fresh fetch gave a non-null value.
     */
    override suspend operator fun invoke(): Result<Unit, Throwable> {
        // Reporting success while the flag is off keeps the worker from retrying.
        if (!featureFlags.isEnabled(FeatureFlag.RottenTomatoesRatings)) {
            return Result.Success(Unit)
        }

        // Only the first emission counts. A null first value becomes a Failure, and so does a
        // failed fetch or an empty flow, which make first() throw.
        try {
            repository.getBelleRo(FetchMode.FreshFetch())
                .first()?.let {
                    return Result.Success(Unit)
                } ?: return Result.Failure(Throwable("Could not fetch rating logos"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.Failure(e)
        }
    }
}
