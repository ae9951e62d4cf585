/*
 * Declares a Unit use case that takes a visibility flag in Params.
 */
package playeractions

import core.usecase.UseCaseWithParams

interface SetVisibilityUseCase : UseCaseWithParams<Unit, SetVisibilityUseCase.Params> {
    data class Params(
        val isVisible: Boolean,
    )
}
