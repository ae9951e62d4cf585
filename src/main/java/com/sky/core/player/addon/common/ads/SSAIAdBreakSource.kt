/*
 * Source of an ad break: tracking data, the manifest, or unknown.
 */
package com.sky.core.player.addon.common.ads

enum class SSAIAdBreakSource {
    MEDIA_TAILOR_TRACKING,
    MANIFEST,
    UNKNOWN,
}
