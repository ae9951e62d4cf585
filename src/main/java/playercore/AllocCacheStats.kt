package playercore

/**
 * A reusable snapshot of allocation-cache reads or writes: how many, how many bytes and how long
 * they took in total. Overwritten in place on each stats event.
 */
class AllocCacheStats {
    var count: Long = 0L
    var totalBytes: Long = 0L
    var totalTimeMs: Long = 0L
}
