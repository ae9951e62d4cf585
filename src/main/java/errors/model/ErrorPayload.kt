package errors.model

import kotlinx.serialization.Serializable

/**
 * One paywall section in an error report: its short name and the static ids of its cards (null
 * when the section has no cards).
 */
@Serializable
data class ErrorPayload(
    val sectionName: String,
    val access: List<ErrorDetail>?,
)
