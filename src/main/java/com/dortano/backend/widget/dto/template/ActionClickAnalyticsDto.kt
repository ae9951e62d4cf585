/*
 * Holds an analytics click event: a required action name plus a required map of string data.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionClickAnalyticsDto(
    @Json(name = "actionName") val action: String,
    @Json(name = "data") val data: Map<String, String>
)
