/*
 * Calls runTicker on each tick until the channel closes, or returns if there is no channel.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

internal suspend fun PlayerEngineItemImpl.startTicker() {
    for (ignored in tickerChannel ?: return) {
        runTicker()
    }
}
