package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

/**
 * Returns a Boolean that is true when the roadblock applies.
 */
@Instrumented
internal interface VeldeTroRoadblockUseCase : UseCase<Boolean>
