/*
 * Describes a serializable error payload for a reset-password form submission, decoded with
 * kotlinx.serialization. The root holds a list read from the JSON key "class", a list of actions,
 * each with its own input fields, and a properties object whose errors hold per-field messages.
 * Because the root extends Throwable, a decoded instance can be thrown as-is.
 */
package auth.resetpassword.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "class" is renamed to resetFormClass because class is a reserved Kotlin word; all
 * three properties lack defaults, so each must be present.
 */
@Serializable
@SerialName("com.dortano.backend.auth.resetpassword.dto.SubmitResetPasswordFormErrorDto")
@Instrumented
data class SubmitResetPasswordFormErrorDto(

    @SerialName("class")
    val resetFormClass: List<String>,

    val actions: List<Action>,

    val properties: SubmitResetPasswordFormErrorProperties
) : Throwable() {

    @Serializable
    @SerialName("com.dortano.backend.auth.resetpassword.dto.SubmitResetPasswordFormErrorDto.Action")
    @Instrumented
    data class Action(
        val name: String,
        val href: String,
        val method: String,
        val type: String,
        val fields: List<Field>
    )

    /**
     * Value is nullable, so the JSON may send null for it.
     */
    @Serializable
    @SerialName("com.dortano.backend.auth.resetpassword.dto.SubmitResetPasswordFormErrorDto.Field")
    @Instrumented
    data class Field(
        val name: String,
        val value: String?,
        val type: String
    )

    @Serializable
    @SerialName("com.dortano.backend.auth.resetpassword.dto.SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties")
    @Instrumented
    data class SubmitResetPasswordFormErrorProperties(
        val errors: Errors
    )

    @Serializable
    @SerialName("com.dortano.backend.auth.resetpassword.dto.SubmitResetPasswordFormErrorDto.Errors")
    @Instrumented
    data class Errors(
        val fieldErrors: List<FieldError>
    )

    /**
     * Each field error requires all three strings; none has a default.
     */
    @Serializable
    @SerialName("com.dortano.backend.auth.resetpassword.dto.SubmitResetPasswordFormErrorDto.FieldError")
    @Instrumented
    data class FieldError(
        val target: String,
        val message: String,
        val code: String
    )

}
