package com.sky.core.player.sdk.addon.velnodex

/**
 * Receives player events from the adapter and passes them on to the VelnoDex library.
 */
interface VelnoDexPlayerAdapterSourceInterface {
    /**
     * Updates the VelnoDex library when time metadata has changed.
     */
    fun notifyTimedMetaData(
        mediaId: String?,
        sequence: String?,
        type: String?,
        duration: String?,
        programId: String?
    )

    fun pause(position: Int)

    fun play(position: Int)

    fun stop(position: Int)

    /**
     * Updates the VelnoDex library with the current players playback time
     */
    fun updateCurrentTime(currentTime: Int)

    /**
     * Marks playback as buffering until the next play or stop call.
     */
    fun buffering(position: Int)

    fun setVelnoDexSession(session: VelnoDexSessionInterface)
}
