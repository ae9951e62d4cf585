package com.dortano.feature.mystuff.usecase

import com.dortano.feature.mystuff.repository.MyStuffRepository
import app.errors3.MyStuffEmptyWidget
import common.result.Result

internal class FetchMyStuffUseCaseImpl(
    private val repository: MyStuffRepository
) : FetchMyStuffUseCase {
    /**
     * The repository result is returned as is, failures included.
     */
    override suspend fun execute(): Result<MyStuffEmptyWidget, Throwable> =
        repository.getMyStuff()
}
