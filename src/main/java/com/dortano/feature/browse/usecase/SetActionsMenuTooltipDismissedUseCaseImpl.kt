/*
 * Records the dismissal by storing true under a preferences key in the injected DataStore.
 */
package com.dortano.feature.browse.usecase

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal class SetActionsMenuTooltipDismissedUseCaseImpl(
    private val dataStore: DataStore<Preferences>,
) : SetActionsMenuTooltipDismissedUseCase {

    override suspend fun invoke() {
        // edit applies the change as one atomic update and suspends until it is persisted.
        dataStore.edit {
            it[actionsMenuTooltipDismissedKey] =
                true
        }
    }
}
