/*
 * Lets SessionWrapperFactory resolve the backend that creates live or on-demand sessions through
 * dependency injection.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.SessionFactory

interface SessionFactoryWrapperInterface {
    fun createForLive(
        properties: VelnoDexSessionProperties,
        observer: SessionWrapperObserver,
    ): SessionFactory?

    fun createForVoD(
        properties: VelnoDexSessionProperties,
        observer: SessionWrapperObserver,
    )
}
