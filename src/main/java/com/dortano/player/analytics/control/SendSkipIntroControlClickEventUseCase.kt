/*
 * Declares an instrumented SuspendUseCase<Unit> contract, implemented with
 * PlayerAction.SkipIntroAction.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface SendSkipIntroControlClickEventUseCase : SuspendUseCase<Unit>
