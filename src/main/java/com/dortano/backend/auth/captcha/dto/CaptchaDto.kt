/*
 * Holds a captcha response: a required list of links and a required properties object.
 */
package com.dortano.backend.auth.captcha.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaDto(
    @Json(name = "links")
    val linksDtoList: List<LinksDto>,

    @Json(name = "properties")
    val propertiesDto: PropertiesDto
)
