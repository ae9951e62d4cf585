/*
 * When invoked, asks the controller's player engine item to run attemptElteRoRecovery.
 */
package com.sky.core.player.sdk.sessionController

class ElteRoRecoveryTask(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.playerEngineItem.attemptElteRoRecovery()
    }
}
