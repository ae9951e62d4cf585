package auth.resetpassword.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Error answer of the update-password call: the error keys (errors, the "class" list, as
 * UpdatePasswordFormErrorDto reads it for the form fetch), the field errors' codes
 * (data.errors.fieldErrors) and the form to send again (actions[0].fields).
 */
@Serializable
data class UpdatePasswordError(
    @SerialName("class") val errors: List<String>? = null,
    val data: Data? = null,
    val actions: List<Action>? = null,
) : Throwable() {
    @Serializable
    data class Data(
        val errors: Errors? = null,
    )

    @Serializable
    data class Errors(
        val fieldErrors: List<FieldError>? = null,
    )

    @Serializable
    data class FieldError(
        val code: String? = null,
    )

    @Serializable
    data class Action(
        val fields: List<Field>? = null,
    )

    @Serializable
    data class Field(
        val name: String,
        val value: String? = null,
    )
}
