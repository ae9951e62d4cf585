/*
 * Carries the data of one non-linear ad creative as a kotlinx.serialization data class, with every
 * property nullable so each one can hold null.
 */
package sam.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name set below differs from this class's Kotlin package and is what the format
 * records, for example as a polymorphic type name. So changing it breaks data written under the
 * old name. The last property is encoded under the key "iFrameResource", not under its Kotlin
 * name.
 */
@Serializable
@SerialName("com.galratec.backend.sam.dto.NonLinearAdDto")
data class NonLinearAdDto(
    val adId: String?,
    val adTitle: String?,
    val adSystem: String?,
    val adParameters: String?,
    val creativeId: String?,
    val creativeAdId: String?,
    val creativeSequence: Int?,
    val mediaFile: String?,
    val width: String?,
    val height: String?,
    val expandedWidth: String?,
    val expandedHeight: String?,
    val scalable: Boolean?,
    val maintainAspectRatio: Boolean?,
    val minSuggestedDuration: String?,
    val duration: String?,
    val durationInSeconds: Int?,
    val apiFramework: String?,
    val staticResource: String?,
    val staticResourceCreativeType: String?,
    val htmlResource: String?,
    val clickThrough: String?,
    val clickTracking: String?,
    val clickTrackingId: String?,
    @SerialName("iFrameResource") val iframeResource: String?,
)
