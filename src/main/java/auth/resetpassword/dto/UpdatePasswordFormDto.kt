/*
 * Serializable form description holding a list of actions, each with named fields whose value may
 * be JSON null.
 */
package auth.resetpassword.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePasswordFormDto(
    val actions: List<Action>,
) {
    @Serializable
    data class Action(
        val fields: List<Field>,
    ) {
        @Serializable
        data class Field(
            val name: String,
            val value: String?,
        )
    }
}
