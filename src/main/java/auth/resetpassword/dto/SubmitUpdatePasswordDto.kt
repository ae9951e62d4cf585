/*
 * Describes a serializable request body with the recovery code nested under properties.data.
 * @SerialName maps the JSON keys "class" (a Kotlin keyword) and "recoverycode" onto the Kotlin
 * property names.
 */
package auth.resetpassword.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitUpdatePasswordDto(
    @SerialName("class")
    val submitClass: List<String>,
    val properties: Properties,
) {
    @Serializable
    data class Properties(
        val data: Data,
    ) {
        @Serializable
        data class Data(
            @SerialName("recoverycode")
            val recoveryCode: String,
        )
    }
}
