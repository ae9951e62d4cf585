/*
 * Declares a Unit-returning suspend use case type, marked for New Relic instrumentation.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface ControlClickedEventUseCase : SuspendUseCase<Unit>
