/*
 * Reasons advertising may be disabled, where an unknown stream variant is the only one.
 */
package com.sky.core.player.addon.common.ads

public enum class AdvertisingDisabledReason {
    UNKNOWN_STREAM_VARIANT
}
