/*
 * Defines the two preference keys under which the bootstrap store saves a language and its
 * millisecond timestamp.
 */
package com.dortano.feature.bootstrap.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

val languageKey: Preferences.Key<String> = stringPreferencesKey("bootstrap_resources_language")
val timestampKey: Preferences.Key<Long> = longPreferencesKey("bootstrap_resources_timestamp")
