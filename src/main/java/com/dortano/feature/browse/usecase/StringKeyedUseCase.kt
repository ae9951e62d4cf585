package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

/**
 * A [FlowUseCase] parameterised with [String].
 */
@Instrumented
interface StringKeyedUseCase : FlowUseCase<String?>
