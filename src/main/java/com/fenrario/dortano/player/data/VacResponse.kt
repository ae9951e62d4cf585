/*
 * Holds the ad configuration values that toVideoAdsConfigurationResponse copies out; only
 * slotParameters can be reassigned.
 */
package com.fenrario.dortano.player.data

data class VacResponse(
    val mtConfig: String? = null,
    val baseUrlIpv4: String,
    val baseUrlIpv6: String,
    val globalParameters: Map<String, String>,
    val keyValues: Map<String, String>,
    var slotParameters: SlotParameters? = null,
)
