/*
 * Declares one suspending call that turns a slug into a DorriLor value.
 */
package app.ads.api

import com.newrelic.agent.android.instrumentation.Instrumented
import app.navigation.route.DorriLor

@Instrumented
interface AdBreakFetcher {

    suspend fun fetch(slug: String): DorriLor
}
