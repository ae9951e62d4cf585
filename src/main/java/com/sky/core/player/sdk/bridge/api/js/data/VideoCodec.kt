/*
 * Lists the two video codecs, H264 and H265, as an enum marked with JsApi.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
public enum class VideoCodec {
    H264,
    H265,
}
