/*
 * Enumerates Widevine security levels L1 to L3, with UNKNOWN as a separate fourth value.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
public enum class WidevineLevel {
    L1,
    L2,
    L3,
    UNKNOWN,
}
