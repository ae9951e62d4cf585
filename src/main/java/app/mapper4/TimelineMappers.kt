/*
 * Converts schedule info between entity, DTO and model: start and end epoch milliseconds become
 * Instants when present, and genre filters map through toTagModel, with null becoming an empty
 * list.
 */
package app.mapper4

import app.catalog.model.ScheduleInfo
import browse.db.entity.ScheduleInfoEntity
import browse.dto.ScheduleInfoDto
import java.time.Instant

internal fun ScheduleInfoEntity.toTimeline(
): ScheduleInfo {
    return ScheduleInfo(
        start?.let(Instant::ofEpochMilli),
        end?.let(Instant::ofEpochMilli),
        filterGenreList?.map { it.toTagModel() }.orEmpty()
    );
}

internal fun ScheduleInfoDto.toTimelineRecord(
): ScheduleInfoEntity {
    return ScheduleInfoEntity(
        start,
        end,
        filterGenreList?.map { it.toTagDto() }
    );
}
