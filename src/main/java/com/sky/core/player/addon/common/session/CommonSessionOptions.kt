/*
 * Carries the options a playback session starts with and gives them value semantics written by
 * hand. isPrefetch is taken by the constructor but never stored, so equals, hashCode and toString
 * all leave it out. Two instances that differ only in that flag are equal, hash alike and print
 * the same text.
 */
package com.sky.core.player.addon.common.session

class CommonSessionOptions(
    val advertisingEnabled: Boolean,
    val startPositionInMilliseconds: Long?,
    val isAdsOnPauseEnabled: Boolean,
    val startMuted: Boolean,
    @Suppress("UNUSED_PARAMETER") isPrefetch: Boolean,
    val elteRoEnabled: Boolean,
    val isInfiniteDvrWindow: Boolean,
    val startingBitrateCap: Int?
) {
    /**
     * Checks every stored property in turn; the nullable start position and bitrate cap compare by
     * value, and null only matches null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonSessionOptions) return false

        if (advertisingEnabled != other.advertisingEnabled) return false
        if (startPositionInMilliseconds != other.startPositionInMilliseconds) return false
        if (isAdsOnPauseEnabled != other.isAdsOnPauseEnabled) return false
        if (startMuted != other.startMuted) return false
        if (elteRoEnabled != other.elteRoEnabled) return false
        if (isInfiniteDvrWindow != other.isInfiniteDvrWindow) return false
        if (startingBitrateCap != other.startingBitrateCap) return false

        return true
    }

    /**
     * Folds the fields in constructor order with the usual 31 multiplier, booleans as 1 or 0 and
     * nulls as 0; with all flags false and both nullables null every step yields 0, so the hash is
     * 0.
     */
    override fun hashCode(): Int {
        var result = if (advertisingEnabled) 1 else 0
        result = 31 * result + (startPositionInMilliseconds?.hashCode() ?: 0)
        result = 31 * result + (if (isAdsOnPauseEnabled) 1 else 0)
        result = 31 * result + (if (startMuted) 1 else 0)
        // isPrefetch is always false
        result = 31 * result + 0
        result = 31 * result + (if (elteRoEnabled) 1 else 0)
        result = 31 * result + (if (isInfiniteDvrWindow) 1 else 0)
        result = 31 * result + (startingBitrateCap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CommonSessionOptions(advertisingEnabled=$advertisingEnabled, startPositionInMilliseconds=$startPositionInMilliseconds, isAdsOnPauseEnabled=$isAdsOnPauseEnabled, startMuted=$startMuted, isPrefetch=false, elteRoEnabled=$elteRoEnabled, isInfiniteDvrWindow=$isInfiniteDvrWindow, startingBitrateCap=$startingBitrateCap)"
    }
}
