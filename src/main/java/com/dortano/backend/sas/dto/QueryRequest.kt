/*
 * Holds one non-null query string under the JSON key "query".
 */
package com.dortano.backend.sas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueryRequest(
    @Json(name = "query") val query: String,
)
