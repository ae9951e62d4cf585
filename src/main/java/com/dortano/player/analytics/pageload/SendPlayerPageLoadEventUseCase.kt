/*
 * Declares a suspending use case that takes no parameters and returns Unit, used to report a
 * player page-load event.
 */
package com.dortano.player.analytics.pageload

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface SendPlayerPageLoadEventUseCase : SuspendUseCase<Unit>
