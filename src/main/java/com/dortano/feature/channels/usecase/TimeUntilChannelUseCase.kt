/*
 * Contract for a synchronous use case that maps a ChannelsOutput to an optional Duration.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelsOutput
import kotlin.time.Duration
import core.usecase.UseCaseWithParams

@Instrumented
public interface TimeUntilChannelUseCase : UseCaseWithParams<Duration?, ChannelsOutput>
