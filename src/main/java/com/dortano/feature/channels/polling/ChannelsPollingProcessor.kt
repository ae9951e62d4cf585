/*
 * Schedules the next channel guide refresh as a polling job. applyUpdate asks
 * TimeUntilChannelUseCase how long the current output stays usable. A null answer yields an empty
 * batch. Otherwise the batch holds one job with id channel_guide, whose dynamic interval starts
 * from that delay. Each time the job fires it runs the supplied update on the bundle captured at
 * creation, and the lambda's return value decides the wait before the next run.
 */
package com.dortano.feature.channels.polling

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingJob
import com.dortano.core.polling.PollingUpdater
import com.dortano.feature.channels.ChannelsOutput
import com.dortano.feature.channels.usecase.TimeUntilChannelUseCase
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import logging.Log

@Instrumented
class ChannelsPollingProcessor(private val determineChannelsNextUpdateUseCase: TimeUntilChannelUseCase) : PollingUpdater<ChannelsPollingBundle> {
    /**
     * Only the output half of the bundle drives the delay, and the input is carried through
     * untouched to the update call.
     */
    override fun applyUpdate(value: ChannelsPollingBundle, update: suspend (ChannelsPollingBundle) -> ChannelsPollingBundle?): PollingBatch {
        val arg = value.channelsOutput
        val nextUpdateDelay = calculateNextUpdateDelay(arg)
        return if (nextUpdateDelay == null) {
            PollingBatch.empty
        } else {
            PollingBatch(createPollingJob(value, nextUpdateDelay, update))
        }
    }

    private fun calculateNextUpdateDelay(channelsOutput: ChannelsOutput): Duration? {
        val delay = determineChannelsNextUpdateUseCase(channelsOutput)
        Log.d(tag = "Channels") {
            "Calculated next server update delay=$delay"
        }
        return delay
    }

    /**
     * The lambda always passes the bundle given here, not the result of an earlier run, so every
     * retry repeats the same update request.
     */
    private fun createPollingJob(
        value: ChannelsPollingBundle,
        startDelay: Duration,
        update: suspend (ChannelsPollingBundle) -> ChannelsPollingBundle?
    ): PollingJob {
        Log.d(tag = "Channels") {
            "Creating polling job for Channel Guide with a start delay of $startDelay"
        }

        return PollingJob(
            id = "channel_guide",
            interval = PollingJob.Interval.Dynamic(startDelay) {
                val result = update(value)

                // A failed update retries after the fixed interval; a successful one ends this job
                if (result == null) {
                    Log.d(tag = "Channels") {
                        "Channels PollingProcessor could not run update. Trying again in $pollingInterval"
                    }
                    pollingInterval
                } else {
                    Log.d(tag = "Channels") { "Channels PollingProcessor finished running update" }
                    null
                }
            }
        )
    }

    companion object {
        /**
         * A single fixed retry wait for every job this processor creates, independent of the delay
         * the use case computed.
         */
        private val pollingInterval = 30.seconds
    }
}
