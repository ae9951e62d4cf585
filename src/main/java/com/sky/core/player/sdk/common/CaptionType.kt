/*
 * Caption types that CaptionFormat.supports checks formats against; no format accepts HYBRID.
 */
package com.sky.core.player.sdk.common

enum class CaptionType {
    WEBVTT,
    CEA,
    HYBRID
}
