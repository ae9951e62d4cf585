package com.dortano.feature.browse.usecase

import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * DataStore key for whether the actions menu tooltip was dismissed.
 */
val ActionsMenuTooltipDismissedKey = booleanPreferencesKey("actionsMenuTooltipDismissed")
