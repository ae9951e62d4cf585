package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Verifies if the profile is locked.
 */
@Instrumented
interface CurrentPersonaLockUseCase {
    /**
     * Returns true when the current profile is locked.
     */
    suspend operator fun invoke(): Boolean
}
