/*
 * Contract for reporting a close control click; SendCloseControlClickedEventSender implements it.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface SendCloseControlClickedEventUseCase : SuspendUseCase<Unit>
