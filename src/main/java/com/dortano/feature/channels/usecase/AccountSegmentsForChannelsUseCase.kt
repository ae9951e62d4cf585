package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * UseCase to decide which Account Segments to use for Channels data.
 */
@Instrumented
public interface AccountSegmentsForChannelsUseCase : SuspendUseCase<List<String>?>
