/*
 * Reports whether the user is flagged by delegating straight to the flagged-state repository on
 * every call.
 */
package com.galratec.feature.veldetro.usecase

import com.galratec.feature.veldetro.repository.UserFlaggedState
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class VeldeTroRoadblockUseCaseImpl(
    private val userVeldeTroRoadblockUiRepository: UserFlaggedState,
) : WasVeldeTroShownUseCase {

    override fun invoke(): Boolean = userVeldeTroRoadblockUiRepository.isFlagged()
}
