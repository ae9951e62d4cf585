package stats

import app.network.stats.AllocationHealthCollector
import app.network.stats.BufferHealthCollector

/** The collector of the player's memory-allocation figures, under the name the debug overlay uses. */
typealias AllocDataCollector = AllocationHealthCollector

/** The buffer-health collector sampled every [sampleRateMs] milliseconds. */
fun BufferDataCollector(sampleRateMs: Long): BufferHealthCollector = BufferHealthCollector(sampleRateMs)
