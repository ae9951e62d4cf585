/*
 * Serializable language record with a code, a name and a rank; isDefault is read and written under
 * the JSON key defaultLanguage.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.personas.dto.LanguageDto")
data class LanguageDto(
    val code: String,
    val name: String,
    val rank: Int,
    @SerialName("defaultLanguage") val isDefault: Boolean,
)
