package playeractions

import core.usecase.FlowUseCase
import playeraction.PlayerAction

/**
 * Emits a stream of the current player action values.
 */
interface PlayerActionQuery : FlowUseCase<PlayerAction>
