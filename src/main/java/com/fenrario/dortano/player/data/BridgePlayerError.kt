/*
 * Carries a player error's code, message and fatal flag, all three required.
 */
package com.fenrario.dortano.player.data

data class BridgePlayerError(
    val code: String,
    val message: String,
    val isFatal: Boolean
)
