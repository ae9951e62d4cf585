/*
 * The choice of advertising approach, either automatic server-side ad insertion or none.
 */
package com.sky.core.player.addon.common.ads

public enum class AdvertisingStrategy {
    AutomaticSSAI,
    None
}
