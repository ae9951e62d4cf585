/*
 * Declares a Unit use case that takes a Params with a nullable PlayerAction.
 */
package playeractions

import core.usecase.UseCaseWithParams
import app.player.actions.PlayerAction

interface SetActionUseCase : UseCaseWithParams<Unit, SetActionUseCase.Params> {
    data class Params(
        val action: PlayerAction?,
    )
}
