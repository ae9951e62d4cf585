package player.state2

/**
 * Every action is an object, so each is a single instance and can be compared by identity.
 */
sealed class PlayerAction {
    object Idle : PlayerAction()

    /** Renderer is waiting for additional data to play. */
    object Buffering : PlayerAction()

    object Ready : PlayerAction()

    /** This action is dispatched when an error has occurred. */
    object Failed : PlayerAction()
}
