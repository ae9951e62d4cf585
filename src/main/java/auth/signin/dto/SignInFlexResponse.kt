package auth.signin.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of the authSignInFlex endpoint: the "class" key lists the outcome markers (redirect,
 * success, ...), the properties say where to go next or carry a partial account's token.
 */
@Serializable
data class SignInFlexResponse(
    @SerialName("class") val redirect: List<String> = emptyList(),
    val properties: Properties? = null,
) {
    @Serializable
    data class Properties(
        val type: String? = null,
        val data: Data? = null,
    ) {
        @Serializable
        data class Data(
            val type: String? = null,
            val token: String? = null,
        )
    }
}
