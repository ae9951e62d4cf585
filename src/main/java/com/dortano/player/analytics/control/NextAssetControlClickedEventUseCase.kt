/*
 * Suspend use case with no parameters, implemented by the next-asset click reporter.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
internal interface NextAssetControlClickedEventUseCase : SuspendUseCase<Unit>
