/*
 * Turns slot parameters into a flat string map: plain string values keep their key, and each entry
 * of a nested object becomes its own entry.
 */
package app.ads.playout

import app.ads.playout.VideoAdsConfigurationResponse.SlotParameterValue
import app.ads.playout.VideoAdsConfigurationResponse.SlotParameterValue.ObjectValue
import app.ads.playout.VideoAdsConfigurationResponse.SlotParameterValue.StringValue

fun Map<String, SlotParameterValue>.flatten(shouldPrefixKeyForNestedObjects: Boolean): Map<String, String> {
    return flatMap { (key, value) ->
        when (value) {
            is StringValue -> listOf(key to value.value)
            is ObjectValue -> value.value.map { (k, v) ->
                val prefix = if (shouldPrefixKeyForNestedObjects) "${key}_" else ""

                val formattedKey = "${prefix}${k}"

                formattedKey to v
            }
        }
    }.associate {
        it
    }
}
