package com.dortano.feature.mystuff.usecase

import app.errors3.AssetError
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Use case to add a [uuid] to my stuff
 */
interface AddToMyStuffUseCase : SuspendUseCaseWithParams<Result<Unit, AssetError>, AddToMyStuffUseCase.Params> {
    /**
     * Carries the single asset uuid that the repository is asked to add.
     */
    data class Params(val uuid: String)
}
