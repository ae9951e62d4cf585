package com.sky.core.player.sdk.addon.adobe

/**
 * Put the value to the Map with the specified key when the value is not null or not empty. If the key exists in the map
 * it overrides the previous value with the given [value] if not null or not empty. If the value is null or empty then
 * it sets [AdobeMediaConstants.NotAvailable].
 *
 * @param key Map key
 * @param value Value to be put in the Map.
 * @return the previous value associated with key, or null if there was no mapping for key.
 */
fun MutableMap<String, String?>.putAndDefaultToNA(key: String, value: String?) =
    put(key, value?.ifEmpty { null } ?: AdobeMediaConstants.NotAvailable.value)
