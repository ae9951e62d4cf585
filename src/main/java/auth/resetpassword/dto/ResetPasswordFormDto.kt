/*
 * Models a password-reset form as kotlinx-serializable data: a list of class labels and a list of
 * actions, each with a name, href, method, type and its input fields.
 */
package auth.resetpassword.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.resetpassword.dto.ResetPasswordFormDto")
data class ResetPasswordFormDto(
    @SerialName("class") val resetFormClass: List<String>,
    val actions: List<ResetFormAction>
) {
    @Serializable
    @SerialName("com.dortano.backend.auth.resetpassword.dto.ResetPasswordFormDto.ResetFormAction")
    data class ResetFormAction(
        val name: String,
        val href: String,
        val method: String,
        val type: String,
        val fields: List<Field>
    )

    /**
     * `value` is nullable, so a field can be sent with no preset value.
     */
    @Serializable
    @SerialName("com.dortano.backend.auth.resetpassword.dto.ResetPasswordFormDto.Field")
    data class Field(
        val name: String,
        val value: String?,
        val type: String
    )
}
