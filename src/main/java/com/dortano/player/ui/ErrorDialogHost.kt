/*
 * Declares a host contract that exposes a PlayerSurfaceProvider as its model.
 */
package com.dortano.player.ui

interface ErrorDialogHost {
    val model: PlayerSurfaceProvider
}
