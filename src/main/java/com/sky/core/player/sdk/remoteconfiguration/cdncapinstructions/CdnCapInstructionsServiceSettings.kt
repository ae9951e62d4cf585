package com.sky.core.player.sdk.remoteconfiguration.cdncapinstructions

/**
 * Settings relating to CDN Cap Instructions.
 *
 * @param port the port to use in network calls
 * @param scheme the scheme to use in network calls
 */
data class CdnCapInstructionsServiceSettings(
    val port: Int = 443,
    val scheme: String = "https"
)
