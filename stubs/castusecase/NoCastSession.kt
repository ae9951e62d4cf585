package castusecase

import app.playback.actions.ConfirmAction

/**
 * Stand-in for the cast disconnect (the settings screen's sign-out ends the cast session first):
 * the Cast SDK is not in the build, so there is never a cast session and nothing to end.
 */
class NoCastSession : ConfirmAction {
    override suspend fun invoke() = Unit
}
