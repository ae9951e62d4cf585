/*
 * Stores a value under a key, swapping a null or empty value for the analytics not-available
 * placeholder, so every written key gets a value.
 */
package app.analytics.adobe

import com.sky.core.player.sdk.addon.adobe.AnalyticsPlaceholder

fun MutableMap<String, String>.putWithFallback(key: String, value: String?) = putOrNotAvailable(key, value)
private fun MutableMap<String, String>.putOrNotAvailable(key: String, value: String?) = put(
    key = key,
    value = value?.let {
        it.ifEmpty { null }
    } ?: AnalyticsPlaceholder.NotAvailable.value
)
