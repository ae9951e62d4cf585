package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of a submitted reset password form: its classes and links.
 */
@JsonClass(generateAdapter = true)
public data class SubmitResetPasswordFormDto(
    @Json(name = "class") val submitClass: List<String>,
    @Json(name = "links") val links: List<Link>
) {
    /**
     * An item of the links list
     */
    @JsonClass(generateAdapter = true)
    public data class Link(
        @Json(name = "id") val id: String,
        @Json(name = "rel") val rel: List<String>,
        @Json(name = "href") val href: String
    )

    /**
     * Submit reset password nested item
     */
    @JsonClass(generateAdapter = true)
    public data class Properties(
        @Json(name = "type") val type: String,
        @Json(name = "text") val text: List<Text>
    )

    /**
     * Submit reset password text with code, message and position
     */
    @JsonClass(generateAdapter = true)
    public data class Text(
        @Json(name = "code") val code: String,
        @Json(name = "message") val message: String,
        @Json(name = "position") val position: String
    )
}
