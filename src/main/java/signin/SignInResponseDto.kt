/*
 * Serializable sign-in response that holds actions, class names, links, properties and nested
 * entities, with every field nullable.
 */
package signin

import auth.signin.dto.SignInAction
import auth.signin.dto.SignInEntityProperty
import auth.signin.dto.SignInLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.streamapp.backend.auth.signin.dto.SignInResponseDto")
public data class SignInResponseDto(
    val actions: List<SignInAction>?,
    @SerialName("class") val signInClass: List<String>?,
    val entities: List<SignInResponseDto>?,
    val links: List<SignInLink>?,
    val properties: SignInEntityProperty?,
)
