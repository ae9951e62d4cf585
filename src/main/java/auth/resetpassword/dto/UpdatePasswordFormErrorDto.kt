/*
 * A kotlinx-serializable value that is also a Throwable, so a decoded body holding a "class"
 * string list and optional actions of named fields can be thrown directly.
 */
package auth.resetpassword.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "class" maps to responseClass; actions may be null, which is distinct from an empty
 * list.
 */
@Serializable
@SerialName("com.dortano.backend.auth.resetpassword.dto.UpdatePasswordFormErrorDto")
internal data class UpdatePasswordFormErrorDto(
    @SerialName("class") val responseClass: List<String>,
    val actions: List<Action>?,
) : Throwable() {

    /**
     * Each action carries an optional list of fields.
     */
    @Serializable
    @SerialName("com.dortano.backend.auth.resetpassword.dto.UpdatePasswordFormErrorDto.Action")
    data class Action(
        val fields: List<Field>?
    ) {

        /**
         * Decoding fails if a field has no name; its value may be null.
         */
        @Serializable
        @SerialName("com.dortano.backend.auth.resetpassword.dto.UpdatePasswordFormErrorDto.Action.Field")
        data class Field(
            val name: String,
            val value: String?
        )
    }
}
