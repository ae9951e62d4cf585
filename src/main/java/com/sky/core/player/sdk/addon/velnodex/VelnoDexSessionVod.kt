/*
 * Creates a VOD native session asynchronously. createNativeSession registers an observer with the
 * injected factory and returns null at once. On success the observer stores the wrapper it
 * receives in the inherited sessionWrapper and then calls onSuccess; on failure it passes the
 * throwable to onError.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playout.CommonPlaybackType
import org.kodein.di.DI
import org.kodein.di.instance

class VelnoDexSessionVod(
    val properties: VelnoDexSessionProperties,
    injector: DI
) : VelnoDexSession() {

    private val sessionWrapperFactory: SessionWrapperFactoryInterface by injector.instance()
    var sessionWrapperObserver: SessionWrapperObserver? = null

    override fun createNativeSession(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ): String? {
        val observer = SessionWrapperObserver(
            playbackType = CommonPlaybackType.Vod,
            onSuccess = { sessionWrapper ->
                this.sessionWrapper = sessionWrapper
                onSuccess()
            },
            onError = { onError(it) }
        )
        // Replaced on each call, so only the observer from the latest request is held here.
        sessionWrapperObserver = observer
        sessionWrapperFactory.createWrappedSessionVod(
            properties = properties,
            sessionWrapperObserver = observer
        )
        return null // Session creation is asynchronous, reported through the observer
    }
}
