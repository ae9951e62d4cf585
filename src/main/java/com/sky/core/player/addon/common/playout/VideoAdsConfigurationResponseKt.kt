/*
 * Flattens ad slot parameters into one string map: a string value keeps its key, and each pair
 * inside an object value becomes a separate entry, optionally prefixed with the outer key.
 */
@file:JvmName("VideoAdsConfigurationResponseKt")

package com.sky.core.player.addon.common.playout

private const val SLE_CSAI: String = "sleCsai"
private const val MT_CONFIG: String = "mt.config"

fun Map<String, VideoAdsConfigurationResponse.SlotParametersValue>.flatten(
    shouldPrefixKeyForNestedObjects: Boolean
): Map<String, String> {
    val flattenMap = mutableMapOf<String, String>()

    forEach { (key, value) ->
        when (value) {
            is VideoAdsConfigurationResponse.SlotParametersValue.StringValue -> {
                flattenMap[key] = value.value
            }

            is VideoAdsConfigurationResponse.SlotParametersValue.ObjectValue -> {
                value.value.forEach { (nestedKey, nestedInnerValue) ->
                    flattenMap[
                        when {
                            // With prefixing, outer key ads and nested key id give ads_id; without
                            // it, a repeated key overwrites the entry written earlier.
                            shouldPrefixKeyForNestedObjects -> {
                                "${key}_${nestedKey}"
                            }

                            else -> {
                                nestedKey
                            }
                        }
                    ] = nestedInnerValue
                }
            }
        }
    }

    return flattenMap
}
