/*
 * Wraps a Capabilities and delegates every call to it except four checks. Each of those four is
 * true only when the wrapped device reports the capability and the matching
 * PlayerCapabilitySettings flag is on. Atmos and Dolby Digital Plus share the enableEac3 flag, so
 * turning it off disables both.
 */
package com.sky.core.player.sdk.bridge.internal.capabilities

import com.sky.core.player.sdk.bridge.api.js.data.PlayerCapabilitySettings
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.util.Capabilities

internal class CustomPlayerCapabilities(
    private val capabilities: Capabilities,
    private val settings: PlayerCapabilitySettings
) : Capabilities by capabilities {
    override fun isHighFrameRateSupported(): Boolean =
        isTrue(capabilities.isHighFrameRateSupported() && settings.enable60Fps)

    override fun isTunnelingSupported(): Boolean =
        isTrue(capabilities.isTunnelingSupported() && settings.enableTunneling)

    override fun isDolbyAtmosSupported(): Boolean =
        isTrue(capabilities.isDolbyAtmosSupported() && settings.enableEac3)

    override fun isDolbyDigitalPlusSupported(): Boolean =
        isTrue(capabilities.isDolbyDigitalPlusSupported() && settings.enableEac3)

    /**
     * Returns its argument unchanged after logging it. The logged name depends on the call depth
     * from the overriding method down to here, so adding a call in between changes which frame
     * index 3 names.
     */
    private fun isTrue(enabled: Boolean) =
        enabled.also {
            // Name of the capability check being logged, taken from the call stack
            val methodName = Thread.currentThread().stackTrace[3].methodName
            CvsdkLog.d("$methodName: $it")
        }
}
