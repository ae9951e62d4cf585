/*
 * Compares a previous and a desired polling batch by job id and returns one change per id: Remove,
 * Update, Keep or Add. Changes for old ids come first, in old-batch order, followed by Add entries
 * for ids found only in the new batch.
 */
package com.dortano.core.polling

object PollingDiff {
    sealed interface PollingChange {
        data class Add(val job: PollingJob) : PollingChange
        data class Update(val job: PollingJob) : PollingChange
        data class Remove(val id: String) : PollingChange
        data class Keep(val job: PollingJob) : PollingChange
    }

    fun diff(
        old: PollingBatch,
        new: PollingBatch,
    ): List<PollingChange> {
        val changes = mutableListOf<PollingChange>()

        // associateBy keeps the last job for a repeated id, so duplicate ids within one batch
        // collapse to a single entry.
        val oldMap = old.jobs.associateBy(PollingJob::id)
        val newMap = new.jobs.associateBy(PollingJob::id)

        oldMap.forEach { (id, oldJob) ->
            val newJob = newMap[id]
            if (newJob == null) {
                changes.add(PollingChange.Remove(id))
            } else if (newJob.interval::class != oldJob.interval::class) {
                changes.add(PollingChange.Update(newJob))
            } else {
                when (newJob.interval) {
                    is PollingJob.Interval.Constant -> {
                        if (newJob.interval.duration == (oldJob.interval as PollingJob.Interval.Constant).duration) {
                            changes.add(PollingChange.Keep(newJob))
                        } else {
                            changes.add(PollingChange.Update(newJob))
                        }
                    }

                    else -> changes.add(PollingChange.Keep(newJob))
                }
            }
        }

        (newMap - oldMap.keys).forEach { (_, job) ->
            changes.add(PollingChange.Add(job))
        }

        return changes
    }
}
