package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

/**
 * Streams the player id as a String flow.
 */
@Instrumented
internal interface GetPlayerIdUseCase : FlowUseCase<String?>
