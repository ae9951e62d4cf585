/*
 * Serializable model of a form that has a list of class names and optional properties. The
 * properties carry a target API and typed token data. The nested types mirror the JSON nesting,
 * and only the class list is non-nullable.
 */
package signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.streamapp.backend.auth.signin.dto.FlexFormDto")
public data class FlexFormDto(
    @SerialName("class") val flexFormClass: List<String>,
    val properties: Properties?,
) {
    @Serializable
    @SerialName("com.streamapp.backend.auth.signin.dto.FlexFormDto.Properties")
    public data class Properties(
        val targetApi: String?,
        val data: Data?,
    ) {
        @Serializable
        @SerialName("com.streamapp.backend.auth.signin.dto.FlexFormDto.Properties.Data")
        public data class Data(
            val type: String?,
            val token: String?,
        )
    }
}
