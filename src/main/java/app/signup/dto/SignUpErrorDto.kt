/*
 * Models a sign-up error body for kotlinx.serialization as nested Properties, Errors and
 * FieldError types. It extends Throwable so a decoded body can be thrown as is. Every field is
 * nullable, so explicit JSON nulls decode.
 */
package app.signup.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.signup.dto.SignUpErrorDto")
data class SignUpErrorDto(
    @SerialName("class")
    val signUpClass: List<String>?,
    val properties: Properties?,
    val entities: List<SignUpResponseDto>?,
) : Throwable() {
    @Serializable
    @SerialName("com.dortano.backend.auth.signup.dto.SignUpErrorDto.Properties")
    data class Properties(
        val type: String?,
        val errors: Errors?
    ) {
        /**
         * Field and category errors share the FieldError shape, which carries only a code.
         */
        @Serializable
        @SerialName("com.dortano.backend.auth.signup.dto.SignUpErrorDto.Properties.Errors")
        data class Errors(
            val fieldErrors: List<FieldError>?,
            val categoryErrors: List<FieldError>?,
        ) {
            @Serializable
            @SerialName("com.dortano.backend.auth.signup.dto.SignUpErrorDto.Properties.Errors.FieldError")
            data class FieldError(
                val code: String?,
            )
        }
    }
}
