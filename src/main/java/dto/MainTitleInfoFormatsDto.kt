/*
 * Wraps one nullable MainTitleInfoFormatsHDDto, which the serialized form carries under the
 * upper-case key HD.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.MainTitleInfoFormatsDto")
data class MainTitleInfoFormatsDto(
    @SerialName("HD")
    val hd: MainTitleInfoFormatsHDDto?
)
