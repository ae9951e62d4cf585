/*
 * Declares an instrumented SuspendUseCase<Unit> contract, implemented with
 * PlayerAction.Rewind10SecAction.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface SendRw10secControlClickedEventUseCase : SuspendUseCase<Unit>
