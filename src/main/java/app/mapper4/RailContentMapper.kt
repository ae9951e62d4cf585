package app.mapper4

import browse.dto.TileLookaheadDto
import browse.db.entity.TileLookaheadEntity
import app.catalog.model.BroadcastStatus
import app.catalog.model.TileLookahead
import app.catalog.model.TileLookaheadInfo
import java.time.Instant

/**
 * The display start time is read as epoch milliseconds, and a null genre list becomes an empty list.
 */
fun TileLookaheadEntity.toLookaheadModel(): TileLookahead = TileLookahead(id, TileLookaheadInfo(title, genreList?.map { it.toTagModel() } ?: emptyList(), eventStage?.let { BroadcastStatus.fromValue(it) }, displayStartTime?.let { Instant.ofEpochMilli(it.toLong()) }))
fun TileLookaheadDto.toLookaheadDto(): TileLookaheadEntity = TileLookaheadEntity(id, tileInfo.title, tileInfo.eventStage, tileInfo.displayStartTime, tileInfo.genreList?.map { it.toTagDto() })
