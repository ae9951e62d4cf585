/*
 * Declares a suspending use case that takes DeeplinkData wrapped in Params and yields a Result
 * holding either a DeeplinkPayload or a Throwable.
 */
package com.dortano.legacy.deeplinks.usecase

import app.navigation5.DeeplinkPayload
import common.result.Result
import com.dortano.legacy.deeplinks.models.DeeplinkData
import core.usecase.SuspendUseCaseWithParams

interface DeeplinkDataUseCase : SuspendUseCaseWithParams<Result<DeeplinkPayload, Throwable>, DeeplinkDataUseCase.Params> {
    data class Params(
        val deeplinkData: DeeplinkData
    )
}
