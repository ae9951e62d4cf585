package app.catalog.model

import java.time.LocalDate

/**
 * An alternative date with its date type and type.
 */
data class AlternativeDate(
    val dateType: String?,
    val type: String?,
    val value: LocalDate?,
)
