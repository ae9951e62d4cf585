/*
 * Contract for building the default ChannelsInput in a suspending call with no parameters.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelsInput
import core.usecase.SuspendUseCase

@Instrumented
public interface DefaultChannelsInputUseCase : SuspendUseCase<ChannelsInput>
