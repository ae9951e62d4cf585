/*
 * Declares an internal flow use case that streams SessionOptions values, which may be null.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase
import playback.session2.SessionOptions

@Instrumented
internal interface GetDownloadProgressUseCase : FlowUseCase<SessionOptions?>
