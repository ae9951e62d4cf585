package app.mapper5

import app.catalog.AlternativeDate
import dto.AlternativeDateDto

/**
 * Copies the three fields unchanged with no validation.
 */
fun AlternativeDateDto.toReference(): AlternativeDate =
    AlternativeDate(
        dateType = dateType,
        type = type,
        value = value
    )
