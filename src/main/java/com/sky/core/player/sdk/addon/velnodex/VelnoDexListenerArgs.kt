package com.sky.core.player.sdk.addon.velnodex

/**
 * Holds the [session] together with its [sessionListener]
 */
internal data class VelnoDexListenerArgs(
    /**
     * The VelnoDex session for this player adapter listener
     */
    val session: VelnoDexSessionInterface,

    /**
     * The callback listener that notifies events for this session
     */
    val sessionListener: VelnoDexSessionListener
)
