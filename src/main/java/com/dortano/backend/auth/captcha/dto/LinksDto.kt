/*
 * Models a captcha link as one of two subtypes, audio or image, each carrying only a URL that JSON
 * stores under href.
 */
package com.dortano.backend.auth.captcha.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class LinksDto {
    abstract val url: String

    @JsonClass(generateAdapter = true)
    data class AudioLinkDto(
        @Json(name = "href")
        override val url: String,
    ) : LinksDto()

    @JsonClass(generateAdapter = true)
    data class ImageLinkDto(
        @Json(name = "href")
        override val url: String,
    ) : LinksDto()
}
