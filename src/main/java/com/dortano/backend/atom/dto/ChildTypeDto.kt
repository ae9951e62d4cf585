/*
 * Holds a count together with a list of node type names, and both values are required.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChildTypeDto(
    @Json(name = "nodeTypes")
    val nodeTypes: List<String>,
    @Json(name = "count")
    val count: Int
)
