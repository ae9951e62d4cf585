/*
 * Resolves the session-creation backend from Kodein and turns a live creation request into a local
 * player URL, reporting failure to the observer. On-demand requests are passed straight through.
 */
package com.sky.core.player.sdk.addon.velnodex

import org.kodein.di.DI
import org.kodein.di.instance

internal class SessionWrapperFactory(kodein: DI) : SessionWrapperFactoryInterface {
    val sessionFactoryWrapper: SessionFactoryWrapperInterface by kodein.instance()

    override fun createWrappedSessionLive(
        properties: VelnoDexSessionProperties,
        sessionWrapperObserver: SessionWrapperObserver,
    ): String? =
        sessionFactoryWrapper.createForLive(properties, sessionWrapperObserver)?.let {
            it.mProxyServer?.run { "http://localhost:$mPort/${it.mPlayerUrl}" } ?: ""
        } ?: run {
            // Inform the developer of issues creating the Velnodex Session Object
            sessionWrapperObserver.onError(Throwable("Error creating native YS session"))
            null
        }

    override fun createWrappedSessionVod(
        properties: VelnoDexSessionProperties,
        sessionWrapperObserver: SessionWrapperObserver,
    ) {
        sessionFactoryWrapper.createForVoD(properties, sessionWrapperObserver)
    }
}
