/*
 * Serializable legal metadata that nests advisory entries and an age rating.
 */
package app.playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an empty object decodes successfully.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.common.LegalMetadataDto")
@Instrumented
data class LegalMetadataDto(
    val advisory: List<AdvisoryDto>? = null,
    val ageRating: AgeRatingDto? = null,
    val isKidsContent: Boolean? = null,
    val privacyRestrictions: List<String>? = null,
)
