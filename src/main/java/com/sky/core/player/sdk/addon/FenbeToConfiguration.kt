package com.sky.core.player.sdk.addon

import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration

/**
 * hashCode is overridden but equals stays generated, so equal instances still hash equally because
 * both use the same two fields.
 */
data class FenbeToConfiguration(
    val externalDisplayConfiguration: ExternalDisplayConfiguration,
    val displayRecordCheck: Boolean
) {
    // Hash combines the flag first, then the external display configuration.
    override fun hashCode(): Int = displayRecordCheck.hashCode() * 31 + externalDisplayConfiguration.hashCode()
}
