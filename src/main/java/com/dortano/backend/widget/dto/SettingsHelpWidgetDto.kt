/*
 * Models the settings help widget: an optional flat list of help articles and an optional Help
 * group. Help's list cannot be null, while each Item has a nullable title and description.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SettingsHelpWidgetDto(
    @Json(name = "helpArticles") val helpArticles: List<Item>?,
    @Json(name = "help") val help: Help?
) {
    @JsonClass(generateAdapter = true)
    data class Help(
        @Json(name = "list") val list: List<Item>
    )

    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "title") val title: String?,
        @Json(name = "description") val description: String?
    )
}
