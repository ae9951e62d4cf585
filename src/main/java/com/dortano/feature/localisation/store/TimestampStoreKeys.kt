/*
 * Defines the keys under which the store keeps the time in milliseconds and the fallback flag.
 */
package com.dortano.feature.localisation.store

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

val timestampKey = longPreferencesKey("localisation_store_time")
val fallbackKey = booleanPreferencesKey("localisation_store_fallback")
