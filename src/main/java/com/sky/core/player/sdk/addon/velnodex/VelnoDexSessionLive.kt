/*
 * Creates a live native session through an injected factory, storing the resulting session wrapper
 * before reporting success.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playout.CommonPlaybackType
import org.kodein.di.DI
import org.kodein.di.instance

class VelnoDexSessionLive(
    var commonPlaybackType: CommonPlaybackType,
    val properties: VelnoDexSessionProperties,
    injector: DI
) :
    VelnoDexSession() {
    /**
     * Kodein resolves the factory with the injector itself as its argument.
     */
    private val sessionWrapperFactory: SessionWrapperFactoryInterface by injector.instance(arg = injector)

    /**
     * Overwritten on each createNativeSession call.
     */
    var sessionWrapperObserver: SessionWrapperObserver? = null

    override fun createNativeSession(
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit,
    ): String? {
        val observer = SessionWrapperObserver(
            commonPlaybackType,
            onSuccess = { sessionWrapperInterface ->
                sessionWrapper = sessionWrapperInterface
                onSuccess.invoke()
            },
            onError = { onError(it) },

            )
        sessionWrapperObserver = observer

        // Returns the factory's result as is, which may be null.
        return sessionWrapperFactory.createWrappedSessionLive(
            properties, observer
        )
    }
}
