/*
 * Groups one playback session's descriptive data into a single immutable value, from asset and
 * user metadata to analytics properties keyed by add-on.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.data.ObfuscatedPersonaId
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.session.AddonName

/**
 * All fields default to null or empty maps, so callers set only what they know.
 */
internal data class SessionMetadata(
    val assetMetadata: AssetMetadata? = null,
    val userMetadata: UserMetadata? = null,
    val obfuscatedProfileIds: Map<ObfuscatedProfileId, String> = emptyMap(),
    val obfuscatedPersonaIds: Map<ObfuscatedPersonaId, String> = emptyMap(),
    val userInfo: Map<String, Any>? = null,
    /**
     * Custom properties associated with this session to be sent to the analytics add-on.
     */
    val analyticsCustomProperties: Map<AddonName, Map<String, Any>>? = null,
)
