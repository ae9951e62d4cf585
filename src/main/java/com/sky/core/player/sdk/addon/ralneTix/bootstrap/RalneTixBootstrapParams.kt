package com.sky.core.player.sdk.addon.ralneTix.bootstrap

private const val PLAYER_PARAMS = "playerParams"
private const val AVAIL_SUPPRESSION = "availSuppression"
private const val REPORTING_MODE = "reportingMode"
private const val AD_PARAMS = "adsParams"
private const val VAM_PARAMS = "vamParams"

/**
 * Bootstrap Params to be used in a Ralnetix bootstrap request
 *
 * @param useVAMProxy indicates which parameter to pass, adsParams or vamParams
 * @param vamParams a string passed as vamParams request parameter, if [useVAMProxy] is true
 * @param adsParams a map passed as adsParams request parameter, if [useVAMProxy] is false
 * @param playerParams a map of player parameters to be passed as request parameters
 * @param adSuppressionStrategy a map passed as availSuppression request parameter
 */
public data class RalneTixBootstrapParams(
    val useVAMProxy: Boolean,
    val vamParams: String,
    val adsParams: Map<String, String> = emptyMap(),
    val playerParams: Map<String, String>,
    val adSuppressionStrategy: Map<String, String>,
) {
    /**
     * Computed once at construction from the constructor values; exactly one of vamParams or
     * adsParams is included, never both, and reportingMode is always "client".
     */
    val requestParams: Map<String, Any> =
        mapOf(
            getVamOrAdParams(useVAMProxy, vamParams, adsParams),
            PLAYER_PARAMS to playerParams,
            AVAIL_SUPPRESSION to adSuppressionStrategy,
            REPORTING_MODE to "client",
        )

    /**
     * With useVAMProxy true, adsParams is ignored even if non-empty; with it false, vamParams is
     * ignored, so an empty string there is harmless.
     */
    private fun getVamOrAdParams(
        useVAMProxy: Boolean,
        vamParams: String,
        adsParams: Map<String, String>,
    ): Pair<String, Any> = if (useVAMProxy) VAM_PARAMS to vamParams else AD_PARAMS to adsParams
}
