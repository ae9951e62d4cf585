/*
 * Maps EventType to and from its wire string for Moshi. Reading ignores case and falls back to
 * None, so "entitlement_change" gives EntitlementRefresh, and any unmatched string gives None.
 */
package com.dortano.feature.asyncnotifications.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

public object EventTypeJsonAdapter {
    @FromJson
    public fun fromJson(value: String): AsyncNotifications.EventType =
        AsyncNotifications.EventType.entries.firstOrNull { it.value.equals(value, ignoreCase =
            true) } ?: AsyncNotifications.EventType.None

    @ToJson
    public fun toJson(eventType: AsyncNotifications.EventType): String = eventType.value
}
