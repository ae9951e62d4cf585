/*
 * Forces a fresh app-logo load from the repository and reduces it to success or failure,
 * discarding the logos themselves.
 */
package com.dortano.feature.applogo.usecase

import com.dortano.feature.applogo.repository.AppLogoRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import common.result.Result

internal class FetchFreshAppLogosUseCaseImpl(
    private val repository: AppLogoRepository,
) : FetchFreshAppLogosUseCase {
    override suspend fun invoke(): Result<Unit, Throwable> {
        val appLogos = repository.getAppLogos(FetchMode.FreshFetch()).first()

        // Only a null first emission becomes Failure; thrown exceptions are not caught here.
        return if (appLogos == null) {
            Result.Failure(Throwable("Could not fetch app logos"))
        } else {
            Result.Success(Unit)
        }
    }
}
