package app.mapper4

import app.catalog.model.Markers
import browse.db.entity.TileFormatMarkersEntity
import app.shortform.MarkersDto

// TileFormatMarkersEntity → Markers
fun TileFormatMarkersEntity.toShelfModel(): Markers = Markers(
    endOfIntro = endOfIntro,
    endOfRecap = endOfRecap,
    hideSkipIntro = hideSkipIntro,
    hideSkipRecap = hideSkipRecap,
    startOfCredits = startOfCredits,
    startOfIntro = startOfIntro,
    startOfRecap = startOfRecap,
    skipPointIntro = skipPointIntro,
    skipPointRecap = skipPointRecap,
    voiceOverEndCredits = voiceOverEndCredits,
)

// API → entity
fun MarkersDto.toShelfEntity() = TileFormatMarkersEntity(
    endOfIntro = eoi,
    endOfRecap = eor,
    hideSkipIntro = hsi,
    hideSkipRecap = hsr,
    startOfCredits = socr,
    startOfIntro = soi,
    startOfRecap = sor,
    skipPointIntro = spi,
    skipPointRecap = spr,
    voiceOverEndCredits = voec,
)
