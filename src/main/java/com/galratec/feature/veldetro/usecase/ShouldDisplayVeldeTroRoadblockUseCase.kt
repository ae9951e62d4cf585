package com.galratec.feature.veldetro.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.sharing.UserVeldeTroState
import core.usecase.SuspendUseCaseWithParams

/**
 * Decides whether to show the roadblock, returning its metadata or NoUserVeldeTroState.
 */
@Instrumented
interface ShouldDisplayVeldeTroRoadblockUseCase :
    SuspendUseCaseWithParams<UserVeldeTroState, ShouldDisplayVeldeTroRoadblockUseCase.Params> {

    @Instrumented
    data class Params(
        val isAdult: Boolean,
        val isDeeplink: Boolean
    )
}
