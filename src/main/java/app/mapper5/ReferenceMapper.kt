/*
 * Copies dateType, type and value across unchanged.
 */
package app.mapper5

import app.catalog2.AlternativeDate2
import dto.AlternativeDateDto

fun AlternativeDateDto.toReference(): AlternativeDate2 =
    AlternativeDate2(
        dateType = dateType,
        type = type,
        value = value
    )
