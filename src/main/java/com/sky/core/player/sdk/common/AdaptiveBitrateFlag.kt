package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.EnumSet

/**
 * ABS flags for optional behaviors.
 */
@Instrumented
enum class AdaptiveBitrateFlag(val id: Int) {
    VOD_PLAYBACK_RATE(0x00000001),
    DYNAMIC_BUFFER_SIZE(0x00000002),
    DYNAMIC_LIVE_PLAYBACK_RATE(0x00000004),
    /**
     * The values jump from 0x4 to 0x10 and then 0x40, so a new flag needs its own distinct bit.
     */
    DYNAMIC_BOOKMARK(0x00000010),
    PARALLEL_CHUNK_DOWNLOAD(0x00000040);

    companion object {
        /**
         * Returns an EnumSet containing all defined flags.
         */
        fun allFlags(): EnumSet<AdaptiveBitrateFlag> =
            EnumSet.allOf(AdaptiveBitrateFlag::class.java).clone()

        /**
         * Converts an EnumSet<AdaptiveBitrateFlag> to its corresponding int bitmask.
         *
         * Each enum constant contributes its `id` by a bitwise OR.
         *
         * @receiver The set of flags to convert.
         * @return Combined int bitmask.
         *
         * Example:
         * ```kotlin
         * val mask = EnumSet.of(VOD_PLAYBACK_RATE, DYNAMIC_BUFFER_SIZE).toBitmask() // 3
         * ```
         */
        fun EnumSet<AdaptiveBitrateFlag>.toBitmask(): Int =
            fold(0) { acc, flag -> acc or flag.id }

        /**
         * Returns an empty EnumSet.
         */
        fun noFlags(): EnumSet<AdaptiveBitrateFlag> =
            EnumSet.noneOf(AdaptiveBitrateFlag::class.java).clone()

        /**
         * The flags the DEFAULT strategy runs with: every flag here, as the default feature set
         * (AdaptiveBitrateStrategyFeatureFlags.all(), without panic mode and live switch
         * optimisation) holds all of them.
         */
        fun defaultFlags(): EnumSet<AdaptiveBitrateFlag> = allFlags()
    }
}
