/*
 * Carries IPv4 and IPv6 base URLs, two string maps and an optional mtConfig. Only slotParameters
 * is var, so it can be reassigned after construction.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
public data class VacResponse(
    val mtConfig: String? = null,
    val baseUrlIpv4: String,
    val baseUrlIpv6: String,
    val globalParameters: Map<String, String>,
    val keyValues: Map<String, String>,
    var slotParameters: SlotParameters? = null,
)
