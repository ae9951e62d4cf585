/*
 * Declares a public flow use case that streams Boolean values.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

@Instrumented
interface GetBooleanUseCase : FlowUseCase<Boolean>
