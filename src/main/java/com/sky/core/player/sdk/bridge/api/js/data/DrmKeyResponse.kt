package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Response of a drm key request.
 *
 * @param success If the request was successful.
 */
@JsApi
data class DrmKeyResponse constructor(
    val success: Boolean
)
