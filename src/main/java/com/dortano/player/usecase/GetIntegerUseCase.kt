/*
 * Declares a public, non-flow use case that yields an Int.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

@Instrumented
interface GetIntegerUseCase : UseCase<Int>
