/*
 * Declares the suspending use-case contract whose Params carry an add flag and an optional dismiss
 * time in whole seconds.
 */
package com.dortano.player.analytics.cueup

import core.usecase.SuspendUseCaseWithParams

internal interface AddCueUpUseCase : SuspendUseCaseWithParams<Unit, AddCueUpUseCase.Params> {
    data class Params(
        val add: Boolean,
        val timeToDismissCueUpInSeconds: Int?
    )
}
