/*
 * Maps each My Stuff emission to whether any item matches the requested tile id or uuid, so
 * callers see membership change as the list changes.
 */
package com.dortano.feature.mystuff.usecase

import tiles.tileIdOf
import tiles.uuidOf
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class IsAssetInMyStuffUseCaseImpl(
    private val getMyStuffUseCase: GetMyStuffUseCase,
) : IsInMyStuffUseCase {

    override operator fun invoke(
        params: IsInMyStuffUseCase.IsInMyStuffParams,
    ): Flow<Boolean> {
        return getMyStuffUseCase().map {
            when (it) {
                is Result.Success -> {
                    // A null items list counts as empty and gives false, just as a Failure
                    // emission does, so errors never reach the caller.
                    it.value.items.orEmpty().any { item ->
                        when (params) {
                            is IsInMyStuffUseCase.IsInMyStuffParams.Id -> item.tileIdOf() == params.id
                            is IsInMyStuffUseCase.IsInMyStuffParams.Uuid -> item.uuidOf() == params.uuid
                        }
                    }
                }
                is Result.Failure -> false
            }
        }
    }
}
