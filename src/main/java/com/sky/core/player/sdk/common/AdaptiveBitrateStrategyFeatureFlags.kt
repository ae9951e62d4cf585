/*
 * Feature flags for the adaptive bitrate strategy, each tied to a distinct power-of-two id, so a
 * set of flags packs into one Int mask and can be read back from it.
 */
package com.sky.core.player.sdk.common

import java.util.EnumSet

enum class AdaptiveBitrateStrategyFeatureFlags(val id: Int) {
    VOD_PLAYBACK_RATE(VOD_PLAYBACK_RATE_ID),
    DYNAMIC_BUFFER_SIZE(DYNAMIC_BUFFER_SIZE_ID),
    DYNAMIC_LIVE_PLAYBACK_RATE(DYNAMIC_LIVE_PLAYBACK_RATE_ID),
    PANIC_MODE(PANIC_MODE_ID),
    DYNAMIC_BOOKMARK(DYNAMIC_BOOKMARK_ID),
    OPTIMISE_LIVE_BITRATE_SWITCHES(OPTIMISE_LIVE_BITRATE_SWITCHES_ID),
    PARALLEL_CHUNK_DOWNLOAD(PARALLEL_CHUNK_DOWNLOAD_ID);

    companion object {
        fun none(): EnumSet<AdaptiveBitrateStrategyFeatureFlags> {
            return EnumSet.noneOf(AdaptiveBitrateStrategyFeatureFlags::class.java).clone()
        }

        /**
         * The default set leaves out PANIC_MODE and OPTIMISE_LIVE_BITRATE_SWITCHES, so it holds
         * the other five flags.
         */
        fun all() = EnumSet.allOf(AdaptiveBitrateStrategyFeatureFlags::class.java).clone().apply {
            removeAll(
                listOf(
                    PANIC_MODE,
                    OPTIMISE_LIVE_BITRATE_SWITCHES
                )
            )
        }

        /**
         * ORs the ids together, so VOD_PLAYBACK_RATE plus DYNAMIC_BOOKMARK gives 1 or 16 = 17.
         */
        fun EnumSet<AdaptiveBitrateStrategyFeatureFlags>.bitwise(): Int = fold(0) { acc, flag ->
            acc or flag.id
        }

        fun EnumSet<AdaptiveBitrateStrategyFeatureFlags>.bitwise(value: Int) {
            // Adds to the receiver only those flags from all() whose bit is set, so bits 8 and 32
            // in the mask are ignored.
            addAll(all().filter { (it.id and value) == it.id })
        }
    }
}
