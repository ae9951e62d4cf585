package com.dortano.feature.lowbandwidth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

/**
 * Returns whether low bandwidth mode is enabled
 *
 */

@Instrumented
interface NetworkConnectedUseCase : UseCase<Boolean>
