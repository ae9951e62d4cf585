/*
 * Contract that turns an authentication flag and bootstrap data into a startup destination.
 */
package com.galratec.feature.startup.ui

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface AuthenticationStateResolver {

    suspend fun resolve(
        isAuthenticated: Boolean,
        data: BootstrapData
    ): StartupDestination
}
