package com.sky.core.player.sdk.common.ovp

data class InitiateDownloadResponse(
    var asset: OVP.Asset,
    var contentId: String,
    var protection: OVP.Protection,
    var rating: String?,
    var transactionId: String
) {
    // The lowest priority value wins; endpoints without a priority rank last.
    internal val streamUrlWithHighestCdnPriority: String
        get() {
            // For example, priorities 2, null and 1 select the endpoint with priority 1.
            val cdn = asset.endpoints.minByOrNull { it.priority ?: Int.MAX_VALUE }
            // With no endpoints this returns an empty string, not null.
            return cdn?.url ?: ""
        }
}
