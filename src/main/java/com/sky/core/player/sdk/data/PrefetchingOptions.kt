/*
 * Sets prefetching stages and a cache expiry that defaults to five minutes, which TimeUnit
 * converts to 300000 ms.
 */
package com.sky.core.player.sdk.data

import androidx.annotation.Keep
import com.sky.core.player.sdk.common.PrefetchStageConfiguration
import java.util.concurrent.TimeUnit

@Keep
data class PrefetchingOptions(
    val stageConfiguration: PrefetchStageConfiguration,
    val cacheExpiryMs: Long = TimeUnit.MINUTES.toMillis(5),
)
