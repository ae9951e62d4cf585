/*
 * Models a sign-in error body for kotlinx.serialization. It holds a class list, actions, entities
 * and properties, and properties nest a type, field and category error codes, and a data error
 * code. Because it extends Throwable, the decoded body can be thrown.
 */
package auth.signin.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.signin.dto.SignInErrorDto")
data class SignInErrorDto(
    @SerialName("class") val signInClass: List<String>?,
    val actions: List<SignInAction>?,
    val entities: List<SignInResponse>?,
    val properties: Properties?
) : Throwable() {

    @Serializable
    @SerialName("com.dortano.backend.auth.signin.dto.SignInErrorDto.Properties")
    data class Properties(
        val type: String?,
        val errors: Errors?,
        val data: Data?
    ) {
        /**
         * categoryErrors reuses FieldError, so both lists hold objects carrying only a code.
         */
        @Serializable
        @SerialName("com.dortano.backend.auth.signin.dto.SignInErrorDto.Properties.Errors")
        data class Errors(
            val fieldErrors: List<FieldError>?,
            val categoryErrors: List<FieldError>?,
        ) {
            @Serializable
            @SerialName("com.dortano.backend.auth.signin.dto.SignInErrorDto.Properties.Errors.FieldError")
            data class FieldError(
                val code: String?,
            )
        }

        @Serializable
        @SerialName("com.dortano.backend.auth.signin.dto.SignInErrorDto.Properties.Data")
        data class Data(
            val error: Error?
        ) {
            /**
             * Holds one code, kept separate from the lists in Errors.
             */
            @Serializable
            @SerialName("com.dortano.backend.auth.signin.dto.SignInErrorDto.Properties.Data.Error")
            data class Error(
                val code: String?
            )
        }
    }
}
