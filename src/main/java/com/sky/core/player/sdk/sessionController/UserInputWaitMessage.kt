/*
 * Supplies, through one shared instance, a warning not to call endWaitingForUserInput after PIN
 * entry, because that wait is handled internally.
 */
package com.sky.core.player.sdk.sessionController

class UserInputWaitMessage : () -> String {
    /**
     * %s is filled with the name of SessionController::endWaitingForUserInput, so the text follows
     * any rename of that member.
     */
    override fun invoke() = ("Waiting for user input during PIN entry is" +
            "handled internally, do not call `SessionController#%s()` when " +
            "the PIN is entered as it" +
            "has no effect").format(SessionController::endWaitingForUserInput.name)

    companion object {
        val instance = UserInputWaitMessage()
    }
}
