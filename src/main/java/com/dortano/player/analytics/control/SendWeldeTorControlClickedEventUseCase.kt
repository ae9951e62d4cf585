/*
 * Contract implemented by WeldeTorControlClickedEventSender, which reports a video quality
 * settings click.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface SendWeldeTorControlClickedEventUseCase : SuspendUseCase<Unit>
