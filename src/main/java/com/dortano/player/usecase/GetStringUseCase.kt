/*
 * Declares an internal, non-flow use case that yields a String.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

@Instrumented
internal interface GetStringUseCase : UseCase<String>
