/*
 * Holds an ordered list of polling jobs; + concatenates two batches' lists, and empty returns one
 * shared job-less instance.
 */
package com.dortano.core.polling

data class PollingBatch(
    val jobs: List<PollingJob>,
) {
    constructor(vararg jobs: PollingJob) : this(jobs.toList())

    operator fun plus(other: PollingBatch): PollingBatch =
        PollingBatch(jobs + other.jobs)

    companion object {
        private val EMPTY = PollingBatch()
        val empty: PollingBatch
            get() = EMPTY
    }
}
