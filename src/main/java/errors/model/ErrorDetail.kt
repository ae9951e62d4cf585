package errors.model

import kotlinx.serialization.Serializable

/**
 * One card of an error report, named by its static id.
 */
@Serializable
data class ErrorDetail(
    val staticId: String,
)
