/*
 * Holds the one preferences key the timestamp store reads and writes.
 */
package com.galratec.feature.courtsidelive.impl.store

import androidx.datastore.preferences.core.longPreferencesKey

internal object SupportWidgetTimestampKey {
    val timestampKey = longPreferencesKey("sportsidelive_support_widget_timestamp")
}
