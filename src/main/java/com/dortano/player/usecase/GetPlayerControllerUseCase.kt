/*
 * Declares an internal flow use case that streams MediaSessionState values to its collectors.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.controllers.MediaSessionState
import core.usecase.FlowUseCase

@Instrumented
internal interface GetPlayerControllerUseCase : FlowUseCase<MediaSessionState>
