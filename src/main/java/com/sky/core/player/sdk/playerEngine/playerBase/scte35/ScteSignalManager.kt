/*
 * Keeps two private lists of ScteSignal: signals and processedSignals.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.scte35

import com.sky.core.player.sdk.scte35.ScteSignal

internal class ScteSignalManager {
    private val signals = mutableListOf<ScteSignal>()
    private val processedSignals = mutableListOf<ScteSignal>()
}
