/*
 * Declares an instrumented SuspendUseCase<Unit> contract that adds no members of its own.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface SendControlClickedEventUseCase : SuspendUseCase<Unit>
