/*
 * Converts duration DTOs into stored entities and returns the stored millisecond field as a
 * Duration.
 */
package app.mapper4

import browse.dto.DurationDto
import browse.db.entity.DurationEntity
import java.time.Duration

fun DurationDto.toCooldownModel(): DurationEntity = DurationEntity(durationMilliseconds, durationMinutes, durationSeconds)
fun DurationEntity.toDuration(): Duration? = durationMilliseconds
