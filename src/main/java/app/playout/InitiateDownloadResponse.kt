package app.playout

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Response to starting a download. Every field except rating is required.
 */
@Instrumented
data class InitiateDownloadResponse(
    val asset: Asset,
    val contentId: String,
    val protection: Protection,
    val rating: String?,
    val transactionId: String
) {
    /**
     * Returns the URL of the asset endpoint with the lowest priority (endpoints without a priority rank last),
     * or an empty string if there is no such endpoint or URL.
     * */
    val primaryLabel: String
        get() = this.asset.endpoints.minByOrNull { it.priority ?: Int.MAX_VALUE }?.url ?: ""
}
