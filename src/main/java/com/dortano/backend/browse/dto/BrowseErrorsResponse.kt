/*
 * Holds the errors list of a browse error response, and the list itself may be null.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
        generateAdapter = true
)
data class BrowseErrorsResponse(
    @Json(name = "errors")
    val errors: List<ErrorDto>?
)
