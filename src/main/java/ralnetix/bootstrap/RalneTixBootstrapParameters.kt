/*
 * Holds the body parameters, HTTP method and headers for a bootstrap request, as
 * RalneTixBootstrapRequestBuilder produces them.
 */
package ralnetix.bootstrap

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.networkLayer.HttpMethod

@Instrumented
internal data class RalneTixBootstrapParameters(
    val requestParams: Map<String, Any>,
    val requestMethod: HttpMethod,
    val headers: Map<String, String>
)
