/*
 * Requests a fresh menu through the repository, takes only the first value the flow emits, and
 * maps it to a result: null becomes a failure, and any menu becomes success carrying Unit.
 */
package com.dortano.core.menu.usecase

import result.Result
import com.dortano.core.menu.repository.MenuRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.first

internal class FetchFreshMenuUseCaseImpl(
    private val menuRepository: MenuRepository
) : FetchFreshMenuUseCase {

    override suspend fun invoke(): Result<Unit, Throwable> {

        val freshMenu = menuRepository
            .observeMenu(FetchMode.FreshFetch(fallBackToSourceOfTruth = true))
            .first()

        if (freshMenu == null)
            return Result.Failure(Throwable("Error fetching menu"))

        return Result.Success(Unit)
	}
}
