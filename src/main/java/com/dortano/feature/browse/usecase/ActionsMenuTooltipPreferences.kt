package com.dortano.feature.browse.usecase

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * DataStore key recording whether the actions menu tooltip was dismissed.
 */
public val actionsMenuTooltipDismissedKey: Preferences.Key<Boolean> =
    booleanPreferencesKey("actionsMenuTooltipDismissed")
