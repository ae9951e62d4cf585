/*
 * Picks the startup destination from authentication state. An unauthenticated start returns at
 * once; otherwise entitlements refresh work is scheduled and the result depends on whether startup
 * came from a deeplink.
 */
package com.galratec.feature.startup.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.worker.EntitlementsRefreshWorkScheduler

@Instrumented
internal class ResolveAuthenticationStateImpl(
    private val entitlementsRefreshWorkScheduler: EntitlementsRefreshWorkScheduler,
    private val resolvePostAuthentication: PostAuthenticationResolver
) : AuthenticationStateResolver {

    override suspend fun resolve(
        isAuthenticated: Boolean,
        data: BootstrapData
    ): StartupDestination {
        if (!isAuthenticated) return StartupDestination.Unauthenticated

        entitlementsRefreshWorkScheduler.schedule()

        // Non-deeplink starts also ask PostAuthenticationResolver for a deeplink destination,
        // which is wrapped in PostAuthentication.
        return if (data.startedFromDeeplink) {
            StartupDestination.DeeplinkAuthenticated
        } else {
            StartupDestination.PostAuthentication(
                postAuthenticationDestination = resolvePostAuthentication.resolve(data)
            )
        }
    }
}
