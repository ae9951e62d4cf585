/*
 * Builds Velnodex analytic sessions for live and on-demand playback and passes each to the
 * observer's onSuccess, wrapped in SessionWrapperLive or SessionWrapperVod. Each session arrives
 * through an EventListener whose payload is cast to the expected session type.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.SessionFactory
import com.velnodex.android.hls.analytic.SessionLive
import com.velnodex.android.hls.analytic.SessionNonLinear
import com.velnodex.util.event.EventListener

/**
 * Wraps the Velnodex SDK factories so session creation can be swapped out through the interface.
 */
internal class SessionFactoryWrapper : SessionFactoryWrapperInterface {
    /**
     * Returns the factory at once, possibly null; the live session reaches the observer later
     * through the listener.
     */
    override fun createForLive(
        properties: VelnoDexSessionProperties,
        observer: SessionWrapperObserver,
    ): SessionFactory? = SessionFactory.createForLiveWithThread(
        EventListener {
            observer.onSuccess(
                SessionWrapperLive(
                    it.mPayload as SessionLive,
                ),
            )
        },
        properties,
    )

    /**
     * Returns nothing, so success is reported only through the callback.
     */
    override fun createForVoD(
        properties: VelnoDexSessionProperties,
        observer: SessionWrapperObserver,
    ) {
        SessionNonLinear.create(
            EventListener {
                observer.onSuccess(
                    SessionWrapperVod(
                        it.mPayload as SessionNonLinear,
                    ),
                )
            },
            properties,
        )
    }
}
