/*
 * Implements roadblock suppression synchronously by calling markFlagged on the injected
 * UserFlaggedState, and the roadblock decision calls it for every non-adult request.
 */
package com.galratec.feature.veldetro.usecase

import com.galratec.feature.veldetro.repository.UserFlaggedState
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class DoNotShowVeldeTroUseCaseImpl(
    private val userVeldeTroRoadblockUiRepository: UserFlaggedState
) : DoNotShowVeldeTroUseCase {

    override fun invoke() {
        userVeldeTroRoadblockUiRepository.markFlagged()
    }
}
