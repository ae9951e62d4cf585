/*
 * Reads the session item from the NBA repository and then clears the repository in the same call.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.NbaRepository
import com.dortano.player.legacy.usecase.nba.GetNbaSessionItemUseCase

@Instrumented
class CurrentSessionItemUseCaseImpl(
    private val repository: NbaRepository,
) : GetNbaSessionItemUseCase {
    @Suppress("detekt:MaxLineLength")
    override fun invoke(): CoreSessionItem? =
        repository.getSessionItem().also {
            // always clean up data after usage
            repository.clear()
        }
}
