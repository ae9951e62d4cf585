/*
 * Data holder whose every field defaults to an empty map, or null for analytics.
 */
package com.sky.core.player.sdk.data

data class MegResponse(
    val cvsdkConfig: Map<String, Any?> = emptyMap(),
    val experiments: Map<String, String> = emptyMap(),
    val analytics: Pair<String, String>? = null,
    val labelReplacements: Map<String, String> = emptyMap(),
)
