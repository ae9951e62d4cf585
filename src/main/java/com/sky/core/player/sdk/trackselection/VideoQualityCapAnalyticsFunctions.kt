/*
 * Turns cap origins and internal playback constraints into the short text used in video quality
 * cap analytics events.
 */
@file:JvmName("VideoQualityCapAnalyticsManagerKt")

package com.sky.core.player.sdk.trackselection

internal fun CapOrigin.describeOrigin() =
    when (this) {
        CapOrigin.User -> "User Configured Cap"
        CapOrigin.SkyCoordinatedBitrateCap -> "Coordinated Bitrate Cap"
        CapOrigin.NetworkThrottling -> "Mobile Network Throttle"
        // These three security origins share one label, so reports cannot tell them apart.
        CapOrigin.SkyCoordinatedSecurityCap,
        CapOrigin.ContentSecurityCap,
        CapOrigin.ContentProtectionProviderSecurityCap,
        -> "Security Enforced Cap"
    }

internal fun describeConstraint(constraint: InternalPlaybackConstraint?): String =
    when (constraint) {
        // A bitrate cap prints as its bare number, and a missing constraint prints as "none".
        null -> "none"
        is InternalPlaybackConstraint.MaxBitrateConstraint -> constraint.maxBitrate.toString()
        is InternalPlaybackConstraint.MaxResolutionConstraint -> {
            // A null width prints only the height: height 720 gives "720p", while width 1280 with
            // height 720 gives "1280x720p".
            val isDerivedResolution = constraint.width == null
            when {
                isDerivedResolution -> "${constraint.height}p"
                else -> "${constraint.width}x${constraint.height}p"
            }
        }
    }
