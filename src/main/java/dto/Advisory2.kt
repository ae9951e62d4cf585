/*
 * Carries one advisory's fields as a serializable value. Every property is nullable, and the
 * serial name differs from the Kotlin class name.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.AdvisoryDto")
data class Advisory2(
    val id: String?,
    val terms: List<AdvisoryTermsDto>?,
    val pictogram: String?,
    val rank: Int?,
    val group: Int?
) {
    /**
     * Prints the serial-name prefix AdvisoryDto rather than Advisory2, so log text matches the
     * serialized type name.
     */
    override fun toString(): String =
        "AdvisoryDto(id=" + id + ", terms=" + terms + ", pictogram=" + pictogram + ", rank=" + rank + ", group=" + group + ")"
}
