package auth.signin.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A sign-in step as the sign-in endpoints answer it. The "class" key lists the step types (the
 * first one decides the step), "properties" carries the step's values and entities nest further
 * steps, so a response forms a tree; every field may be absent.
 */
@Serializable
data class SignInResponse(
    @SerialName("class") val types: List<String>? = null,
    val actions: List<SignInAction>? = null,
    val entities: List<SignInResponse>? = null,
    @SerialName("properties") val property: SignInEntityProperty? = null,
    val assets: List<Asset>? = null,
) {
    /**
     * A named asset of a step, such as the captcha image or audio address.
     */
    @Serializable
    data class Asset(
        val key: String?,
        val value: String?,
    )
}
