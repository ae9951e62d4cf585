/*
 * Declares a suspending contract that reports a user action, carrying its reason and type as plain
 * strings in Params.
 */
package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface NotifyVeldeTroActionUseCase : SuspendUseCaseWithParams<Unit, NotifyVeldeTroActionUseCase.Params> {
    @Instrumented
    data class Params(val reason: String, val type: String)
}
