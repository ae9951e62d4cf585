/*
 * Does not extend SuspendUseCase; callers invoke it directly and get a Result of Unit or
 * Throwable.
 */
package com.dortano.feature.account.usecase

import common.result.Result

interface PublicProfileResultUseCase {
    suspend operator fun invoke(): Result<Unit, Throwable>
}
