/*
 * Models one property of a sign-up entity decoded from JSON by kotlinx.serialization, with nested
 * types for messages, positioned text and validation rules; it only holds data.
 */
package app.signup.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a default, such as target or href, must appear in the input, even as null, or
 * decoding fails under default Json settings; those defaulting to null may be omitted.
 */
@Serializable
data class SignUpEntityProperty(
    @SerialName("actionsubmit")
    val actionsubmit: MessageInfo?,
    @SerialName("actiontitle")
    val actiontitle: MessageInfo?,
    @SerialName("businessrules")
    val businessrules: List<String>? = null,
    @SerialName("label")
    val label: MessageInfo? = null,
    @SerialName("target")
    val target: String?,
    @SerialName("text")
    val text: List<Text>? = null,
    @SerialName("type")
    val type: String?,
    @SerialName("validation")
    val validation: List<SignUpEntityPropertyValidation>? = null,
    @SerialName("targetApi")
    val targetApi: String? = null,
    @SerialName("eventType")
    val eventType: String?,
    @SerialName("href")
    val href: String?,
    @SerialName("captchaId")
    val captchaId: String? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
) {
    /**
     * Like the other nested types, every field lacks a default, so each key must be present,
     * though its value may be null.
     */
    @Serializable
    data class Text(
        val code: String?,
        val message: String?,
        val position: String?,
    )

    @Serializable
    data class MessageInfo(
        val code: String?,
        val message: String?,
    )

    @Serializable
    data class SignUpEntityPropertyValidation(
        val type: String?,
        val rules: List<ValidationRule>?,
    )

    @Serializable
    data class ValidationRule(
        val code: String?,
        val message: String?,
    )
}
