package ralnetix.bootstrap

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.networkLayer.b_2

/**
 * Bundles the query parameters, request method and headers that describe one bootstrap request.
 */
@Instrumented
internal data class RalneTixBootstrapParameters(
    val requestParams: Map<String, Any>,
    val requestMethod: b_2,
    val headers: Map<String, String>
)
