/*
 * Declares a non-suspending, parameterless roadblock use case contract returning Unit.
 */
package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

@Instrumented
interface VeldeTroRoadblockUseCase : UseCase<Unit>
