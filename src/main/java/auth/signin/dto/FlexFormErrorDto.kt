/*
 * Describes a sign-in form error payload that can also be thrown, because the data class extends
 * Throwable. The nested classes follow the payload's nesting: properties carry a type, a list of
 * field errors and a data error, and both kinds of error hold only an optional code.
 */
package auth.signin.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial names keep the serialized class identities fixed even if this Kotlin package
 * changes.
 */
@Serializable
@SerialName("com.dortano.backend.auth.signin.dto.FlexFormErrorDto")
data class FlexFormErrorDto(
    val properties: Properties?,
): Throwable() {
    @Serializable
    @SerialName("com.dortano.backend.auth.signin.dto.FlexFormErrorDto.Properties")
    data class Properties(
        val type: String?,
        val errors: Errors?,
        val data: Data?
    ) {
        @Serializable
        @SerialName("com.dortano.backend.auth.signin.dto.FlexFormErrorDto.Properties.Errors")
        data class Errors(val fieldErrors: List<FieldError>?) {
            /**
             * A field error and the data error each carry a code, either of which may be null.
             */
            @Serializable
            @SerialName("com.dortano.backend.auth.signin.dto.FlexFormErrorDto.Properties.Errors.FieldError")
            data class FieldError(val code: String?)
        }

        @Serializable
        @SerialName("com.dortano.backend.auth.signin.dto.FlexFormErrorDto.Properties.Data")
        data class Data(val error: Error?) {
            @Serializable
            @SerialName("com.dortano.backend.auth.signin.dto.FlexFormErrorDto.Properties.Data.Error")
            data class Error(val code: String?)
        }
    }
}
