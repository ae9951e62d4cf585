/*
 * Declares a suspending, parameterless contract that clears the stored VeldeTro flag.
 */
package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface ClearVeldeTroFlagUseCase : SuspendUseCase<Unit>
