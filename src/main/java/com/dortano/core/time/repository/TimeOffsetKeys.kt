/*
 * Declares the DataStore long key that holds the clock offset in milliseconds.
 */
package com.dortano.core.time.repository

import androidx.datastore.preferences.core.longPreferencesKey

val timeOffsetKey = longPreferencesKey("time_offset")
