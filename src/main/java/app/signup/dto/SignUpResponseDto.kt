/*
 * Serializable response grouping nullable actions, class names, links and properties.
 */
package app.signup.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignUpResponseDto(
    val actions: List<SignUpAction>?,
    @SerialName("class")
    val signUpClass: List<String>?,
    val links: List<SignUpLink>?,
    val properties: SignUpEntityProperty?,
)
