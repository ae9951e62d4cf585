/*
 * Wraps one nullable content identifier in a serializable object with a fixed serial name.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.MainTitleInfoFormatsHDDto")
data class MainTitleInfoFormatsHDDto(
    val contentId: String?
)
