/*
 * Declares a public suspending use case that takes a download id string and returns a Boolean
 * result.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface RemoveDownloadUseCase :
    SuspendUseCaseWithParams<Boolean, RemoveDownloadUseCase.DownloadIdParams> {
    @Instrumented
    data class DownloadIdParams(val downloadId: String)
}
