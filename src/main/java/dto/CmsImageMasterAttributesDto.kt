/*
 * Serializable record of an image's attributes in which every field is nullable, so absent or null
 * values decode without failing.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaLocalDateTimeSerializer
import java.time.LocalDateTime

@Serializable
@SerialName("com.dortano.backend.atom.dto.CmsImageMasterAttributesDto")
@Instrumented
data class CmsImageMasterAttributesDto(
    @SerialName("alttext")
    val altText: String?,
    val checksum: String?,
    @Serializable(JavaLocalDateTimeSerializer::class)
    val createdDate: LocalDateTime?,
    @Serializable(JavaLocalDateTimeSerializer::class)
    val expirationDate: LocalDateTime?,
    val filename: String?,
    val height: Int?,
    val language: String?,
    @Serializable(JavaLocalDateTimeSerializer::class)
    val modifiedDate: LocalDateTime?,
    val title: String?,
    val url: String?,
    val width: Int?
)
