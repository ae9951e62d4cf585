/*
 * Declares the contract for forcing a fresh download of app logos.
 */
package com.dortano.feature.applogo.usecase

import common.result.Result

internal interface FetchFreshAppLogosUseCase {
    suspend operator fun invoke(): Result<Unit, Throwable>
}
