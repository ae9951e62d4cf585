package com.sky.core.player.sdk.common

enum class PrefetchStageConfiguration {
    /**
     * Playables from the first ad break onwards are excluded.
     */
    STOP_AT_ADS, // only include playables up to the first ad break
    INCLUDE_ADS // include all playables, including ads
}
