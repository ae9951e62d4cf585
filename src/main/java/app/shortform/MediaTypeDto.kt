/*
 * Enumerates media types; each constant is serialized under the uppercase name in its SerialName,
 * not under its Kotlin name.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.MediaTypeDto")
enum class MediaTypeDto {
    @SerialName("FER")
    Fer,

    @SerialName("SLE")
    Sle,

    @SerialName("CUTV")
    Cutv,

    @SerialName("ARCHIVE")
    Archive,

    @SerialName("SAMPLE")
    Sample
}
