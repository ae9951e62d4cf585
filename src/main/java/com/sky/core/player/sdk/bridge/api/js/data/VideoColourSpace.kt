/*
 * Enumerates five colour-space values: SDR, HDR10, DV8_1, DV and HDRHLG, in that declaration
 * order.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
public enum class VideoColourSpace {
    SDR,
    HDR10,
    DV8_1,
    DV,
    HDRHLG,
}
