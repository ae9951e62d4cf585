package playeractions

import core.usecase.FlowUseCase
import app.player.actions.PlayerAction

/**
 * Emits a stream of the current player action values, null when there is none.
 */
interface PlayerActionQuery : FlowUseCase<PlayerAction?>
