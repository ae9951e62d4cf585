/*
 * Contract that maps bootstrap data for an authenticated start to a deeplink destination.
 */
package com.galratec.feature.startup.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import deeplink.destination.DeeplinkDestination

@Instrumented
interface PostAuthenticationResolver {

    suspend fun resolve(
        data: BootstrapData
    ): DeeplinkDestination
}
