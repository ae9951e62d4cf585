package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

/**
 * Streams the player id; null for items without one.
 */
@Instrumented
internal interface GetPlayerIdUseCase : FlowUseCase<String?>
