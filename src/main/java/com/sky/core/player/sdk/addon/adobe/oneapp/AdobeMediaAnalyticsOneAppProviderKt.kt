/*
 * Puts a value into a string map, falling back to the not-available constant when it is null or
 * empty.
 */
package com.sky.core.player.sdk.addon.adobe.oneapp

import com.sky.core.player.sdk.addon.adobe.AdobeMediaConstants

private fun MutableMap<String, String>.putAndDefaultToNA(key: String, value: String?) =
        put(key, value?.takeUnless { it.isEmpty() } ?: AdobeMediaConstants.NotAvailable.value)
