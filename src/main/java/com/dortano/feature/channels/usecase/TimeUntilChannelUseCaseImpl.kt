/*
 * Works out how long remains until a ChannelsOutput's next refresh, taking the current time from
 * the injected clock.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelsOutput
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
public class TimeUntilChannelUseCaseImpl(
    private val clock: Clock
) : TimeUntilChannelUseCase {

    override fun invoke(params: ChannelsOutput): Duration? {
        val now = Instant.now(clock)
        return timeUntilStart(params, now)
    }

    private fun timeUntilStart(programme: ChannelsOutput, now: Instant): Duration? {
        // A ChannelsOutput with no next refresh gives null.
        val refreshSeconds = programme.nextRefresh?.epochSecond ?: return null

        // The result is in whole seconds and turns negative once the refresh has passed: a refresh
        // at 1000 with now at 990 gives 10 seconds, and now at 1005 gives -5 seconds.
        val refreshDuration = refreshSeconds - now.epochSecond

        return refreshDuration.toDuration(DurationUnit.SECONDS)
    }
}
