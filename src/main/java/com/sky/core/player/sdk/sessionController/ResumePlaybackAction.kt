/*
 * Sets overrideAutoPlay to true on the controller, then resumes its player engine item, in that
 * order.
 */
package com.sky.core.player.sdk.sessionController

internal class ResumePlaybackAction(
    private val sessionController: SessionControllerImpl
) : () -> Unit {
    
    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        sessionController.overrideAutoPlay = true
        sessionController.playerEngineItem.resume()
    }
        
}
