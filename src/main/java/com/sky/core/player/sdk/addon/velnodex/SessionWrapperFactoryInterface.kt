/*
 * Contract for starting live or on-demand sessions; the live call returns a player URL, or null on
 * failure.
 */
package com.sky.core.player.sdk.addon.velnodex

interface SessionWrapperFactoryInterface {

    fun createWrappedSessionLive(
        properties: VelnoDexSessionProperties,
        sessionWrapperObserver: SessionWrapperObserver,
    ): String?

    fun createWrappedSessionVod(
        properties: VelnoDexSessionProperties,
        sessionWrapperObserver: SessionWrapperObserver,
    )
}
