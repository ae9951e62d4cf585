package com.dortano.feature.mystuff.usecase

import common.result.Result
import common.result.onSuccess
import com.dortano.feature.browse.events.WatchListUpdateHandler
import com.dortano.feature.mystuff.repository.MyStuffEditRepository
import kotlinx.coroutines.flow.first

class RemoveFromMyStuffUseCase2Impl(
    private val repository: MyStuffEditRepository,
    private val getFreshMyStuffUseCase: GetFreshMyStuffUseCase,
    private val myStuffUpdateHandler: WatchListUpdateHandler,
) : RemoveFromMyStuffUseCase2 {

    override suspend fun invoke(params: RemoveFromMyStuffUseCase2.Params): Result<Unit, Throwable> =
        repository.remove(params.uuid)
            .onSuccess {
                // Notify listeners, then reload My Stuff so cached data reflects the removal
                myStuffUpdateHandler.updateWatchList()
                // The fresh load's first result is awaited before invoke returns (the store's stream
                // never completes); on removal failure neither the notification nor the reload happens.
                getFreshMyStuffUseCase().first()
            }
}
