/*
 * Declares a use case that returns a flow of SessionCommand values.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import prefetch.SessionCommand
import core.usecase.UseCase

@Instrumented
interface PrefetchChannelUseCase : UseCase<Flow<SessionCommand>>
