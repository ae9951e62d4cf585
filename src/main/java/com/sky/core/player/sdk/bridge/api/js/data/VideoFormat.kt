/*
 * Enumerates the video formats SD, HD and UHD, with ordinals following that declaration order.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
public enum class VideoFormat {
    SD,
    HD,
    UHD,
}
