package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCase

/**
 * Non-suspending use case with no parameters: whether the roadblock was already handled (the user
 * flagged state that DoNotShowVeldeTroUseCase marks).
 */
@Instrumented
interface WasVeldeTroShownUseCase : UseCase<Boolean>
