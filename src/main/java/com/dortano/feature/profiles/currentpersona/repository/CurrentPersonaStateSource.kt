/*
 * Declares a way to push a CurrentPersonaState and to observe states as a Flow.
 */
package com.dortano.feature.profiles.currentpersona.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import persona2.CurrentPersonaState

@Instrumented
interface CurrentPersonaStateSource {
    fun updateState(currentPersonaState: CurrentPersonaState)

    fun observeState(): Flow<CurrentPersonaState>
}
