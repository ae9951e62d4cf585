package com.selnelix.player.model

/**
 * Shared constant values of the player model: EMPTY_STRING is the default of text fields that
 * were not sent.
 */
object Constants {
    const val EMPTY_STRING = ""
}
