package app.mapper4

import dto.TileLookaheadDto
import browse.db.entity.TileLookaheadEntity
import app.catalog.model.BroadcastStatus
import app.catalog.model.TileLookahead
import app.catalog.model.TileLookaheadInfo
import java.time.Instant

/**
 * The display start time is read as epoch milliseconds, and null tags become an empty list.
 */
fun TileLookaheadEntity.toLookaheadModel(): TileLookahead = TileLookahead(id, TileLookaheadInfo(lookaheadTitle, tags?.map { it.toTagModel() } ?: emptyList(), eventStage?.let { BroadcastStatus.fromValue(it) }, lookaheadDisplayStartTime?.let { Instant.ofEpochMilli(it.toLong()) }))
fun TileLookaheadDto.toLookaheadDto(): TileLookaheadEntity = TileLookaheadEntity(id, info.title, info.eventStage, info.displayStartTime, info.tags?.map { it.toTagDto() })
