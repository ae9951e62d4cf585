/*
 * Contract for observing channel selection events as a flow whose values may be null.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.repository.SelectChannelEvent
import core.usecase.FlowUseCase

@Instrumented
public interface SelectChannelEventFlowUseCase : FlowUseCase<SelectChannelEvent?>
