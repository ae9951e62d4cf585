/*
 * Gathers player, ad-suppression and optional ads and vam parameters into one bootstrap request
 * description, which always uses POST.
 */
package ralnetix.bootstrap

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.networkLayer.HttpMethod

@Instrumented
internal class RalneTixBootstrapRequestBuilder(
    private val adsParams: Map<String, String>?,
    private val playerParams: Map<String, String>,
    private val adSuppressionStrategy: Map<String, String>,
    private val vamParams: String? = null,
    private val headers: Map<String, String>? = null
) {

    fun build(): RalneTixBootstrapParameters {
        val requestParams = mutableMapOf<String, Any>()

        requestParams["playerParams"] = playerParams
        requestParams["availSuppression"] = adSuppressionStrategy
        // reportingMode is always set to client, whatever the constructor received.
        requestParams["reportingMode"] = "client"
        // Optional values are added only when they are non-null, so a missing value leaves out the
        // key entirely.
        adsParams?.let { requestParams["adsParams"] = it }
        vamParams?.let { requestParams["vamParams"] = it }

        // Null headers become an empty map, so the result never holds null headers.
        return RalneTixBootstrapParameters(requestParams, HttpMethod.POST, headers ?: emptyMap())
    }
}
