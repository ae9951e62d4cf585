package app.mapper4

import browse.db.entity.*
import browse.dto.*
import app.catalog.model.*
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import app.fetchable.TileFetchableEntity

fun FormatJsonEntity.toAssetModel(
    hasContentPermissions: Boolean,
    availabilityMapperData: AvailabilityMapperData,
): Format {
    return Format(
        contentId = contentId,
        startOfCredits = startOfCredits,
        availability = availability?.let {
            // A null availability stays null; otherwise the permission flag is handed unchanged to
            // mapAvailability together with the entity.
            availabilityMapperData.mapAvailability(hasContentPermissions, it)
        },
        audioTracks = audioTracks.orEmpty().map {
            // A null track list yields an empty list, and each track's null formats list becomes
            // empty as well.
            AudioTrack(it.language, it.formats.orEmpty())
        },
        markers = markers?.toShelfModel(),
        eventStage = eventStage?.let { BroadcastStatus.fromValue(it) }
    )
}

/**
 * A null receiver gives null. Audio tracks come from the argument rather than from the format, and
 * permission comes from the tile's isContentPermitted.
 */
fun TileFormatEntity?.toPlayableAsset(
    audioTracks: List<AudioTrack>,
    tile: TileFetchableEntity,
    availabilityMapperData: AvailabilityMapperData,
) = this?.let { format ->
    Format(
        contentId = format.contentId,
        startOfCredits = format.startOfCredits,
        availability = format.availability?.let {
            availabilityMapperData.mapAvailability(
                hasContentPermissions = tile.isContentPermitted,
                availabilityEntity = it,
            )
        },
        audioTracks = audioTracks,
        markers = format.markers?.toShelfModel(),
        eventStage = format.eventStage?.let { BroadcastStatus.fromValue(it) }
    )
}

fun FormatsJsonEntity.toAssetPair(
    hasContentPermissions: Boolean,
    availabilityMapperData: AvailabilityMapperData,
) = Formats(
    sd = sd?.toAssetModel(hasContentPermissions, availabilityMapperData),
    hd = hd?.toAssetModel(hasContentPermissions, availabilityMapperData),
    unknown = unknown?.toAssetModel(hasContentPermissions, availabilityMapperData),
)

/**
 * The arguments are positional, so their order (id, credits start, event stage, availability,
 * markers) must match TileFormatEntity's parameters; no audio tracks are passed here.
 */
fun FormatDto.toDomainAsset() =
    TileFormatEntity(
        contentId,
        startOfCredits,
        eventStage,
        availability?.toBadgeRecord(),
        markers?.toShelfEntity(),
    )

fun FormatDto.toDtoAsset() =
    FormatJsonEntity(
        contentId = contentId,
        startOfCredits = startOfCredits,
        eventStage = eventStage,
        availability = availability?.toBadgeRecord(),
        audioTracks = audioTracks?.map {
            // Unlike toAssetModel, a null track list stays null here; the empty-list default is
            // applied only when the entity is read back into a Format.
            AudioTrackJsonEntity(
                language = it.language,
                formats = it.formats,
            )
        },
        markers = markers?.toShelfEntity(),
    )

fun FormatsDto.toDtoAssetPair() =
    FormatsJsonEntity(
        sd = sd?.toDtoAsset(),
        hd = hd?.toDtoAsset(),
        unknown = unknown?.toDtoAsset(),
    )
