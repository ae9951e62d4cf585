package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Represents native reporting data.
 *
 * @param assetMetadata The [AssetMetadata] of the asset.
 * @param userId The user id.
 */
@JsApi
data class NativeReporting(
    val assetMetadata: AssetMetadata? = null,
    val userId: String? = null
)
