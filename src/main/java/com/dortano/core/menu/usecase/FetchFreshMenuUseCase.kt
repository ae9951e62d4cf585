package com.dortano.core.menu.usecase

import result.Result

/**
 * Use case for fetching the latest version of the menu.
 */
interface FetchFreshMenuUseCase {

    /**
     * Fetches the latest version of the menu and returns the result.
     *
     * @return A [Result] containing [Unit] on success or a [Throwable] indicating failure.
     */
    suspend operator fun invoke(): Result<Unit, Throwable>
}
