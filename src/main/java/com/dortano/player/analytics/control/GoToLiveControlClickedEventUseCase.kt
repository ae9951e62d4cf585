/*
 * Suspend use case with no parameters, implemented by the go-to-live click reporter.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
internal interface GoToLiveControlClickedEventUseCase : SuspendUseCase<Unit>
