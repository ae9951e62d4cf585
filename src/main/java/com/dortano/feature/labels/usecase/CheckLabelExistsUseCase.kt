package com.dortano.feature.labels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

/**
 * Interface for evaluating if a label exists.
 */
@Instrumented
interface CheckLabelExistsUseCase : SuspendUseCaseWithParams<Boolean, String>
