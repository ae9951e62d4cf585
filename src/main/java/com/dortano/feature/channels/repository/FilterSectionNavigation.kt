/*
 * Narrows each emitted channels result to the channels whose sectionNavigation equals the
 * requested one, copying the output so its other fields stay unchanged.
 */
package com.dortano.feature.channels.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelsOutput
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.Log

@Instrumented
class FilterSectionNavigation {
    operator fun invoke(
        flow: Flow<Result<ChannelsOutput, Throwable>>,
        sectionNavigation: String?
    ): Flow<Result<ChannelsOutput, Throwable>> {
        // The mapping runs per emission and only while the returned flow is collected.
        return flow.map { result ->
            result.filterBySection(sectionNavigation)
        }
    }

    /**
     * A null section passes results through untouched. A failure is rebuilt with the same error. A
     * success keeps only exact, case-sensitive matches, so a section with no matches gives a
     * success with an empty channel list.
     */
    private fun Result<ChannelsOutput, Throwable>.filterBySection(sectionNavigation: String?): Result<ChannelsOutput, Throwable> =
        when (sectionNavigation) {
            null -> this
            else -> when (val result = this) {
                is Result.Success -> {
                    val channelsOutput = result.value

                    Log.d(tag = "Channels") { "Filtering retrieved channel list for section=\"$sectionNavigation\"" }
                    val filteredChannels = channelsOutput.channels.filter {
                        it.sectionNavigation == sectionNavigation
                    }
                    Result.Success(channelsOutput.copy(channels = filteredChannels))
                }

                is Result.Failure -> Result.Failure(result.error)
            }
        }
}
