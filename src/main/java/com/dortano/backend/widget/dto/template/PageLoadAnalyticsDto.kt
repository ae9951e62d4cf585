/*
 * Holds a required state string, keyed stateName in JSON, and a required string-to-string map
 * under data.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class PageLoadAnalyticsDto(
    @Json(name = "stateName")
    public val state: String,
    @Json(name = "data")
    public val data: Map<String, String>,
)
