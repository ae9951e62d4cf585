/*
 * Bundles the OVP service, the session manager and timer, the expiry calculator and the clock into
 * one value, so they travel together as dependencies.
 */
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.ExpiryTimeCalculator

internal data class OvpRequestHandlerArgs(
    val ovpService: OVPService,
    val uxSessionManager: UxSessionManager,
    val uxSessionTimer: UxSessionTimer,
    val timestampParseUtil: ExpiryTimeCalculator,
    val clock: Clock
)
