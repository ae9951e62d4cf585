/*
 * Declares a suspending bookmark sync use case returning a Result; clearOnFail defaults to false.
 */
package com.dortano.feature.bookmarks.usecase

import common.result.Result
import core.usecase.SuspendUseCaseWithParams

public interface SyncFailedBookmarksUseCase :
    SuspendUseCaseWithParams<Result<Unit, Throwable>, SyncFailedBookmarksUseCase.Params> {
    public data class Params(
        val clearOnFail: Boolean = false
    )
}
