/*
 * Declares the suspend use case that reports a concurrency error, taking a code, a message and an
 * optional session item as parameters.
 */
package com.dortano.player.analytics.concurrency

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface SendConcurrencyEventUseCase : SuspendUseCaseWithParams<Unit, SendConcurrencyEventUseCase.Params> {

    @Instrumented
    data class Params(
        val errorCode: String,
        val errorMessage: String,
        val coreSessionItem: CoreSessionItem?,
    )
}
