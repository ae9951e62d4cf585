/*
 * Decides whether cached channel output may still be used by checking its nextRefresh instant
 * against the injected clock. Output counts as valid only when nextRefresh lies ahead of now and
 * less than cacheExpiry seconds away. A missing nextRefresh always counts as invalid.
 */
package com.dortano.feature.channels.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelsOutput
import com.dortano.feature.channels.usecase.TimeUntilChannelUseCase
import java.time.Clock
import java.time.Instant
import kotlin.math.abs
import logging.Log

@Instrumented
class ChannelsCacheValidator(
    private val determineChannelsNextUpdateUseCase: TimeUntilChannelUseCase,
    private val clock: Clock
) {
    fun isCacheValid(params: ChannelsOutput): Boolean {
        val nextRefresh = params.nextRefresh
        if (nextRefresh != null) {
            val instant = Instant.now(clock)
            // isExpired is true while now is still before nextRefresh. Example with epoch seconds:
            // now 1000 and nextRefresh 4000 pass both checks, but nextRefresh 5000 is 4000 away
            // and fails the window.
            val isValid = isExpired(params, instant) && isWithinRefreshWindow(params, instant)

            Log.d(tag = "Channels") {
                "Channels cache is ${if (isValid) "VALID" else "NOT VALID"}," +
                    " next server refresh window in: " +
                    "${determineChannelsNextUpdateUseCase(params)}"
            }

            return isValid
        }

        return false
    }

    private fun isWithinRefreshWindow(params: ChannelsOutput, instant: Instant) =
        abs(instant.epochSecond - (params.nextRefresh?.epochSecond ?: instant.epochSecond)) < cacheExpiry

    private fun isExpired(params: ChannelsOutput, instant: Instant): Boolean {
        return instant < params.nextRefresh
    }
}
