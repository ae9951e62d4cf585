/*
 * Reads one boolean lock flag from a private preferences file that is opened once, when the object
 * is built.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import android.content.Context
import android.content.SharedPreferences
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Verifies if the profile is locked.
 */
@Instrumented
class CurrentPersonaLockUseCaseImpl(
    private val context: Context,
) : CurrentPersonaLockUseCase {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "currentPersonaPreferences",
        Context.MODE_PRIVATE,
    )

    companion object {
        // Must match the key used wherever the flag is stored.
        private const val CURRENT_PERSONA_LOCK_KEY = "currentPersonaLock"
    }

    /**
     * A key that was never written yields the false default, so a fresh install reports unlocked.
     */
    override suspend operator fun invoke(): Boolean =
        sharedPreferences.getBoolean(
            CURRENT_PERSONA_LOCK_KEY,
            false,
        )
}
