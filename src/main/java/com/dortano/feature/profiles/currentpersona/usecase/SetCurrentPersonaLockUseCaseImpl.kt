/*
 * Stores the current persona lock flag as a boolean in a private shared preferences file.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import android.content.Context
import androidx.core.content.edit

internal class SetCurrentPersonaLockUseCaseImpl(
    private val context: Context,
) : SetCurrentPersonaLockUseCase {

    private val preferences = context.getSharedPreferences(CURRENT_PERSONA_PREFERENCES, Context.MODE_PRIVATE)

    override suspend operator fun invoke(isLocked: Boolean) {
        // With commit = false the edit is applied asynchronously, so invoke returns before the
        // value reaches disk.
        preferences.edit(commit = false) {
            putBoolean(CURRENT_PERSONA_LOCK, isLocked)
        }
    }

    private companion object {
        const val CURRENT_PERSONA_PREFERENCES = "currentPersonaPreferences"
        const val CURRENT_PERSONA_LOCK = "currentPersonaLock"
    }
}
