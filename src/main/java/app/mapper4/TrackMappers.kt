/*
 * Builds tile badging: incoming DTOs become an AudioModel plus per-tile audio track and video
 * format rows, and toTrackSet joins those pieces back into a Badging2. Audio tracks and video
 * formats are stored as separate rows keyed by tileId and index. The tagline, tune-in badging and
 * live badging live on the AudioModel.
 */
package app.mapper4

import app.catalog.model.Badging
import app.catalog.model.Badging2
import browse.db.entity.AudioModel
import browse.db.entity.TileBadgingAudioTrackEntity
import browse.db.entity.TileBadgingVideoFormat
import browse.db.entity.TileLiveBadgingEntity
import browse.db.entity.TileTuneInBadgingEntity
import browse.dto.BadgingDto
import browse.dto.BadgingDto.LiveBadgingDto
import browse.dto.BadgingDto.TuneInBadgingDto
import browse.dto.BadgingDto.VideoFormatsDto
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData

internal fun String.toAudioTrack(
    tileId: String,
    index: Int
): TileBadgingAudioTrackEntity {
    return TileBadgingAudioTrackEntity(
        index = index,
        tileId = tileId,
        value = this
    );
}

internal fun AudioModel?.toTrackSet(
    audioTracks: List<TileBadgingAudioTrackEntity>,
    videoFormats: List<TileBadgingVideoFormat>,
    tuneInBadgeMapperData: TuneInBadgeMapperData
): Badging2? {
    // Badging is absent only when there is no model and both lists are empty. Any one of them is
    // enough to build a Badging2, with the missing model fields left null.
    if (this == null && audioTracks.isEmpty() && videoFormats.isEmpty()) return null;
    return Badging2(
        audioTracks = audioTracks.map { it.value },
        videoFormats = videoFormats.mapNotNull { it.value },
        availabilityTagline = this?.availabilityTagLine,
        tuneInBadging = this?.let { tuneInBadgeMapperData.mapBadging(it) },
        liveBadging = this?.liveBadging?.toAudioInfo(),
    );
}

internal fun BadgingDto.toTrackRecord(
): AudioModel {
    return AudioModel(
        availabilityTagLine = availabilityTagline,
        tuneInBadging = tuneInBadging?.toFormatDetail(),
        liveBadging = liveBadging?.toFormatInfo()
    );
}

internal fun VideoFormatsDto.toVideoFormat(
    tileId: String,
    index: Int
): TileBadgingVideoFormat {
    return TileBadgingVideoFormat(
        tileId = tileId,
        index = index,
        value = videoFormat
    );
}

internal fun LiveBadgingDto.toFormatInfo(
): TileLiveBadgingEntity {
    return TileLiveBadgingEntity(
        message = message,
        value = value
    );
}

internal fun TuneInBadgingDto.toFormatDetail(
): TileTuneInBadgingEntity {
    return TileTuneInBadgingEntity(
        message = message,
        value = value,
        renderHint = renderHint?.toVideoRecord()
    );
}

/**
 * Live badging needs a value; when it is null, no LiveBadging is built, whatever the message
 * holds.
 */
private fun TileLiveBadgingEntity.toAudioInfo(
): Badging.LiveBadging? {
    return value?.let { Badging.LiveBadging(message, it) }
}
