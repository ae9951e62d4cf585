package playeractions

import core.usecase.FlowUseCase
import app.player.actions.PlayerAction

/**
 * Emits a stream of the current player action values.
 */
interface PlayerActionQuery : FlowUseCase<PlayerAction>
