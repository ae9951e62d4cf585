/*
 * Preferences key that stores the saved app version as an int.
 */
package com.dortano.core.versionchange

import androidx.datastore.preferences.core.intPreferencesKey

internal val versionKey = intPreferencesKey("savedAppVersionKey")
