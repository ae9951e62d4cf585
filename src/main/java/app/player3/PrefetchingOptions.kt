package app.player3

import com.sky.core.player.sdk.common.AdsBehaviour

// Input class for data relating to how the prefetching system should run
data class PrefetchingOptions (
    val stageConfiguration: AdsBehaviour,
    val cacheExpiryMs: Long = 300_000
)
