/*
 * Wraps one nullable action string read from the JSON key "action".
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BehaviourDto(
    @Json(name = "action") val action: String?
)
