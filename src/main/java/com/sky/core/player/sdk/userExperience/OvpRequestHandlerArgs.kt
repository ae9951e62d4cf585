package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.TimestampParseUtil

/**
 * Bundles these collaborators so they can be passed around as a single argument.
 */
data class OvpRequestHandlerArgs(
    val ovpService: OVPService,
    val uxSessionManager: UxSessionManager,
    val uxSessionTimer: UxSessionTimer,
    val timestampParseUtil: TimestampParseUtil,
    val clock: Clock
)
