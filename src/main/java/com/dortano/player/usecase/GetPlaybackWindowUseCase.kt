/*
 * Declares an internal flow use case that streams BufferWindow values.
 */
package com.dortano.player.usecase

import buffer.window.BufferWindow
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

@Instrumented
internal interface GetPlaybackWindowUseCase : FlowUseCase<BufferWindow>
