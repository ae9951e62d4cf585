/*
 * Enumerates thirteen role constants that carry no data of their own, so each one is told apart
 * only by its name and ordinal.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
enum class Role {
    Alternate, Caption, Commentary, Description, Dub, Emergency, EnhancedAudioIntelligibility, Main, Metadata, Sign, Subtitle, Supplementary, Unknown
}
