package app.mapper4

import dto.CooldownDto
import browse.db.entity.DurationEntity
import java.time.Duration

/**
 * All three fields are copied as they are; no unit conversion happens here.
 */
fun CooldownDto.toCooldownModel(): DurationEntity = DurationEntity(duration, minutes, seconds)
/**
 * Only the stored duration is returned; minutes and seconds are ignored.
 */
fun DurationEntity.toDuration(): Duration = duration
