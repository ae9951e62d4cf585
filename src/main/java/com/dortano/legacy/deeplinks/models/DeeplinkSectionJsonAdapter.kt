/*
 * Maps section strings to DeeplinkSectionType through its fromValue and back through its value
 * property, for Moshi.
 */
package com.dortano.legacy.deeplinks.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object DeeplinkSectionJsonAdapter {
    @FromJson
    fun fromJson(value: String): DeeplinkSectionType = DeeplinkSectionType.fromValue(value)

    @ToJson
    fun toJson(deeplinkSectionType: DeeplinkSectionType): String = deeplinkSectionType.value
}
