/*
 * Builds a warning that startWaitingForUserInput has no effect during PIN entry, inserting the
 * method name with format.
 */
package com.sky.core.player.sdk.sessionController

object WaitingForUserInputWarning : () -> String {
    override fun invoke(): String =
        ("Waiting for user input during PIN entry is" +
            "handled internally, do not call `SessionController#%s()` when the PIN is entered as it" +
            "has no effect").format("startWaitingForUserInput")
}
