/*
 * Maps audio tracks between an incoming DTO and three entity kinds (HD, SD and
 * AvailabilityItemData), and from each entity back to the AudioTrack2 model. Every entity is keyed
 * by tileId and index, so the caller supplies the track's position. Reading turns a null formats
 * list into an empty one.
 */
package app.mapper4

import app.catalog.model.AudioTrack2
import browse.db.entity.AvailabilityItemData
import browse.db.entity.TileHdFormatAudioTrackEntity
import browse.db.entity.TileSdFormatAudioTrackEntity
import browse.dto.AudioTrackDto

internal fun TileHdFormatAudioTrackEntity.toTileRecord(
): AudioTrack2 {
    return AudioTrack2(
        language,
        formats.orEmpty()
    );
}

internal fun TileSdFormatAudioTrackEntity.toTileSummary(
): AudioTrack2 {
    return AudioTrack2(
        language,
        formats.orEmpty()
    );
}

internal fun AvailabilityItemData.toTileDetail(
): AudioTrack2 {
    return AudioTrack2(
        language,
        formats.orEmpty()
    );
}

/**
 * The DTO formats are stored as given, so a null becomes an empty list only when it is read back
 * through toTileRecord.
 */
internal fun AudioTrackDto.toTileFromSource(
    tileId: String,
    index: Int
): TileHdFormatAudioTrackEntity {
    return TileHdFormatAudioTrackEntity(
        index = index,
        tileId = tileId,
        language = language,
        formats = formats
    );
}

internal fun AudioTrackDto.toSummaryTile(
    tileId: String,
    index: Int
): TileSdFormatAudioTrackEntity {
    return TileSdFormatAudioTrackEntity(
        index = index,
        tileId = tileId,
        language = language,
        formats = formats
    );
}

internal fun AudioTrackDto.toDetailTile(
    tileId: String,
    index: Int
): AvailabilityItemData {
    return AvailabilityItemData(
        formats = formats,
        tileId = tileId,
        language = language,
        index = index
    );
}
