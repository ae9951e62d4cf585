/*
 * Implements the flag-clearing contract by forwarding the call straight to the flagged repository,
 * and any exception that call throws reaches the caller unchanged.
 */
package com.galratec.feature.veldetro.usecase

import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ClearVeldeTroFlagUseCaseImpl(
    private val userVeldeTroFlaggedRepository: UserVeldeTroFlaggedRepository
) : ClearVeldeTroFlagUseCase {

    override suspend operator fun invoke() {
        userVeldeTroFlaggedRepository.clearUserVeldeTroFlagged()
    }
}
