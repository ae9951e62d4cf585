package com.dortano.feature.mystuff.usecase

import com.dortano.feature.browse.events.WatchListUpdateHandler
import com.dortano.feature.mystuff.repository.MyStuffEditRepository
import kotlinx.coroutines.flow.first
import app.errors3.AssetError
import common.result.Result

internal class AddToMyStuffUseCaseImpl(
    private val repository: MyStuffEditRepository,
    private val getFreshMyStuffUseCase: GetFreshMyStuffUseCase,
    private val myStuffUpdateHandler: WatchListUpdateHandler,
) : AddToMyStuffUseCase {
    override suspend operator fun invoke(params: AddToMyStuffUseCase.Params): Result<Unit, AssetError> {
        return repository.add(params.uuid)
            .also {
                // On failure nothing is emitted or refetched, so listeners never see an update for
                // an add that did not happen.
                if (it is Result.Success) {
                    // Only emit the event and fetch MyStuff object from the network after success
                    myStuffUpdateHandler.updateWatchList()
                    // The fresh fetch's first result is awaited, so execute returns only after the
                    // refresh has finished (the store's stream never completes).
                    getFreshMyStuffUseCase
                        .invoke()
                        .first()
                }
            }
    }
}
