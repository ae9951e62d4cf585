/*
 * Declares a boolean flow use case whose params identify an item either by its uuid or by its id.
 */
package com.dortano.feature.mystuff.usecase

import core.usecase.FlowUseCaseWithParams

interface IsInMyStuffUseCase : FlowUseCaseWithParams<Boolean, IsInMyStuffUseCase.IsInMyStuffParams> {
    sealed class IsInMyStuffParams {
        data class Uuid(val uuid: String) : IsInMyStuffParams()
        data class Id(val id: String) : IsInMyStuffParams()
    }
}
