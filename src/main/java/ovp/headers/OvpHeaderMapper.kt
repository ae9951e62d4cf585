@file:JvmName("OvpHeaderMapper")

package ovp.headers

import playback.assets.OverridePin
import playback.assets.OvpCommonPlayoutParams
import playback.assets.SealedPinBase
import app.player3.OvpSessionData

/**
 * Keeps only the headers that start with X-SkyInt-AB or X-SkyOTT-AB-, or that are X-SkyOTT-CapabilitiesOverride;
 * a null map gives null.
 */
fun Map<String, String>?.filterHeaders(): Map<String, String>? {
    // Keys are matched case-sensitively, so "x-skyint-ab" would be dropped.
    val filteredHeaders = this?.filter { (key, _) ->
        key.startsWith("X-SkyInt-AB") || key.startsWith("X-SkyOTT-AB-") || key == "X-SkyOTT-CapabilitiesOverride"
    } ?: return null
    return filteredHeaders
}

/**
 * Creates an [OvpHeaderConfig] from the session data; the fields the session data has no value for stay null.
 */
fun OvpSessionData.toOvpHeaderConfig(): OvpHeaderConfig {
    // The pin, prefetch and extra header fields are left at their defaults here.
    return OvpHeaderConfig(
        journeyContext = journeyContext,
        language = language,
        activeTerritory = activeTerritory,
        hardware = hardware,
        coppaApplies = coppa,
    )
}

fun OvpCommonPlayoutParams.toOvpHeaderConfigWithPin(pinMode: SealedPinBase?): OvpHeaderConfig {
    return sessionData.toOvpHeaderConfig().copy(
        isPinOverride = pinMode?.let { it is OverridePin },
        isPrefetch = isPrefetch,
        headers = externalVpiHeaders,
    )
}
