package app.mapper4

import app.catalog.model.AlternativeDate2
import browse.db.entity.TileAlternativeDateEntity
import java.time.LocalDate

/**
 * A non-null value must be an ISO-8601 date, or LocalDate.parse throws DateTimeParseException.
 * Null stays null.
 */
fun TileAlternativeDateEntity.toWxDated(): AlternativeDate2 = AlternativeDate2(
    value = value?.let { LocalDate.parse(it) },
    dateType = dateType,
    type = type
)

/**
 * value is stored as the raw string and parsed only when read back.
 */
fun browse.dto.AlternativeDateDto.toLxDated(tileId: String, index: Int): TileAlternativeDateEntity = TileAlternativeDateEntity(
    tileId = tileId,
    index = index,
    value = value,
    dateType = dateType,
    type = type
)
