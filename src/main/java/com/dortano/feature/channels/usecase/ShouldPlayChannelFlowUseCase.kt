/*
 * Contract for observing a flow of PlaybackMode values for channels.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.badging.PlaybackMode
import core.usecase.FlowUseCase

@Instrumented
public interface ShouldPlayChannelFlowUseCase : FlowUseCase<PlaybackMode>
