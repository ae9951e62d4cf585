package com.dortano.player.sdk.configuration

/**
 * Names the app's player to the player SDK (its client name) and to the native advertising
 * requests.
 */
fun interface PlayerNameProvider {
    operator fun invoke(): String
}
