/*
 * Declares a suspending contract that loads a widget for the given slug, returning a Result typed
 * over DorriLor and Throwable.
 */
package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import result.Result
import app.navigation.route.DorriLor
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface VeldeTroWidgetUseCase : SuspendUseCaseWithParams<Result<DorriLor, Throwable>, VeldeTroWidgetUseCase.Params> {
    @Instrumented
    data class Params(val slug: String)
}
