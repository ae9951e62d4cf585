/*
 * Contract for attaching any number of playback listeners and stopping playback.
 */
package com.dortano.player.engine

import playback.events.PlaybackListener

internal interface PlaybackController {
    fun addListeners(vararg listeners: PlaybackListener)
    fun stop()
}
