package playeraction

/**
 * The user's action on the binge prompt: dismissed it, or let it complete.
 */
sealed class PlayerAction {
    data object Dismissed : PlayerAction()

    data object Completed : PlayerAction()
}
