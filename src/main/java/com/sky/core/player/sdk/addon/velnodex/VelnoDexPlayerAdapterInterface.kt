package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.internal.data.CommonPlayerState
import com.sky.core.player.addon.common.playout.CommonTimedMetaData

/**
 * The adapter will respond to events from the player and delegate them to the [VelnoDexPlayerAdapterSource]
 */
interface VelnoDexPlayerAdapterInterface {

    /**
     * Fired to notify the VelnoDex library of time metadata updates
     */
    fun onTimedMetaData(timedMetaData : CommonTimedMetaData)

    /**
     * Fired to notify the VelnoDex library that the players state has changed.
     */
    fun onStateChanged(state: CommonPlayerState, position: Int)

    /**
     * The source that the VelnoDex library will listen for updates to.
     */
    fun playerAdapterSource(): VelnoDexPlayerAdapterSourceInterface

    /**
     * Sets the active [VelnoDexSessionInterface] that will be used for all communication in this adapter
     */
    fun setVelnoDexSession(session: VelnoDexSessionInterface)

    /**
     * Fired to notify the VelnoDex library of the players current playback position
     */
    fun updatePlayerPosition(position: Int)
}
