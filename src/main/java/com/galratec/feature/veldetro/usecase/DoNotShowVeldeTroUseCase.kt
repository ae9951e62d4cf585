/*
 * Declares a non-suspending, parameterless contract used to suppress the VeldeTro roadblock.
 */
package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

@Instrumented
interface DoNotShowVeldeTroUseCase : UseCase<Unit>
