/*
 * Supplies the fallback deeplink destination, which is always BackToDeeplink with no parameters.
 */
package deeplink.route

import com.newrelic.agent.android.instrumentation.Instrumented
import deeplink.destination.DeeplinkDestination

@Instrumented
object DefaultRouteFactory {

    fun defaultRoute(): DeeplinkDestination {
        return DeeplinkDestination.BackToDeeplink
    }
}
