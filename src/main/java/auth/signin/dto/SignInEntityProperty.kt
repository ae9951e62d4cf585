/*
 * Models one sign-in form element decoded from JSON: messages, label, text, validation rules,
 * target endpoints, captcha id, access token and a string map.
 */
package auth.signin.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, keys for fields without defaults must appear, even as null.
 */
@Serializable
data class SignInEntityProperty(
    val actionsubmit: MessageInfo?,
    val actiontitle: MessageInfo?,
    val businessrules: List<String>? = null,
    val label: MessageInfo? = null,
    val target: String?,
    val text: List<Text>? = null,
    val type: String?,
    val validation: List<SignInEntityPropertyValidation>? = null,
    val targetApi: String? = null,
    val eventType: String?,
    val href: String?,
    val captchaId: String? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
    val data: Map<String, String>? = null,
)
