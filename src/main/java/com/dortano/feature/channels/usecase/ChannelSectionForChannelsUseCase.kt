package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * UseCase to retrieve Channels section, if present.
 */
@Instrumented
public interface ChannelSectionForChannelsUseCase : SuspendUseCase<String?>
