/*
 * Turns a catalogue Content item into the TilesActionsMenuUiModel for its tile actions menu, or
 * null when there is no content. mapRail resolves the CTA list once from the tile overlay metadata
 * and passes it to a builder chosen by the content's concrete type. Every builder falls back to an
 * empty title and an empty CTA list, and the display flags gate synopsis, metadata and age-rating
 * fields, leaving hidden ones null. Rating and id helpers at the end convert domain values into
 * the menu's own types.
 */
package app.rails

import app.catalog.model.AirType
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection2
import app.catalog.model.Content
import app.catalog.model.CriticsRating
import app.catalog.model.Epg
import app.catalog.model.Episode
import app.catalog.model.FansRating
import app.catalog.model.Freshness
import app.catalog.model.LinearChannel
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.VodChannel
import app.content.mapper.resolveTagText
import app.content.mapper.toPlaybackAvailability
import app.tiles3.FreshnessRating
import app.tiles3.TilesActionsMenuUiModel
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.ctasets.resolveCtaSets
import com.dortano.feature.ctasets.toCtaSetModel
import app.cta.CallToAction
import app.cta.CtaSetError

/**
 * Content and railId may be null. The three display flags reach only the episode, programme,
 * series and live-event builders. The two context-menu keys and onReportCtaSetError are used only
 * while resolving CTA sets.
 */
public fun mapRail(
    content: Content?,
    railId: String?,
    isCtaSetRenderHintReportEnabled: Boolean,
    isRemoveFromContinueWatchingEnabled: Boolean,
    shouldDisplaySynopsis: Boolean,
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
    pageContextMenuCtaSetKey: String?,
    railContextMenuCtaSetKey: String?,
    onReportCtaSetError: (String?, CtaSetError) -> Unit
): TilesActionsMenuUiModel? {

    // A missing link anywhere in content, metadata, tileOverlay or ctaSets yields null here, which
    // later becomes an empty CTA list rather than a failure.
    val metadataCtaSetMap = content?.metadata
        ?.tileOverlay
        ?.ctaSets

    // Both checks are needed because the else branch reads content for the tile id and the
    // render-hint key.
    val ctaSets = if (content == null || metadataCtaSetMap == null) {
        null
    } else {
        // Resolution receives the tile, rail and page context-menu keys together with the tile id,
        // and any CTA set errors are handed to onReportCtaSetError.
        metadataCtaSetMap.toMap<String?, List<CallToAction>>().resolveCtaSets(
            tileId = content.id.value,
            isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
            isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled,
            tileCtaSetKey = content.metadata.renderHint?.contextMenuCtaSet,
            railCtaSetKey = railContextMenuCtaSetKey,
            pageCtaSetKey = pageContextMenuCtaSetKey,
            onReportCtaSetError = onReportCtaSetError
        )
    }

    // A when used as a value must be exhaustive, so a new Content subtype stops compilation until
    // it gets a branch. ShortForm, CatalogueLink, Collection2 and Epg share the plain builder.
    return when (content) {
        is Episode -> {
            mapMovieRail(
                content = content,
                railId = railId,
                shouldDisplaySynopsis = shouldDisplaySynopsis,
                shouldDisplayMetadata = shouldDisplayMetadata,
                shouldDisplayAgeRating = shouldDisplayAgeRating,
                ctaSet = ctaSets
            )
        }

        is Programme -> {
            mapSeriesRail(
                content = content,
                railId = railId,
                shouldDisplaySynopsis = shouldDisplaySynopsis,
                shouldDisplayMetadata = shouldDisplayMetadata,
                shouldDisplayAgeRating = shouldDisplayAgeRating,
                ctaSet = ctaSets
            )
        }

        is Series -> {
            mapEpisodeRail(
                content = content,
                railId = railId,
                shouldDisplaySynopsis = shouldDisplaySynopsis,
                shouldDisplayMetadata = shouldDisplayMetadata,
                shouldDisplayAgeRating = shouldDisplayAgeRating,
                ctaSet = ctaSets
            )
        }

        is ShortForm,
        is CatalogueLink,
        is Collection2,
        is Epg -> mapPlainRail(
            content = content,
            railId = railId,
            ctaSet = ctaSets
        )

        is SingleLiveEvent -> {
            mapLiveRail(
                singleLiveEvent = content,
                railId = railId,
                shouldDisplaySynopsis = shouldDisplaySynopsis,
                shouldDisplayMetadata = shouldDisplayMetadata,
                shouldDisplayAgeRating = shouldDisplayAgeRating,
                ctaSet = ctaSets
            )
        }

        is LinearChannel -> {
            mapCollectionRail(
                linearChannel = content,
                railId = railId,
                ctaSet = ctaSets
            )
        }

        is VodChannel -> {
            mapBrowseRail(
                vodChannel = content,
                railId = railId,
                ctaSet = ctaSets
            )
        }

        // No content means no menu, and since CTA resolution was skipped above, no error is
        // reported either.
        null -> null
    }
}

/**
 * One-to-one enum translation with no else branch, so adding a Freshness value breaks compilation
 * until it is mapped here.
 */
public fun mapBadgeType(freshness: Freshness): FreshnessRating = when (freshness) {
    Freshness.Splat -> FreshnessRating.Splat
    Freshness.Fresh -> FreshnessRating.Fresh
    Freshness.CertifiedFresh -> FreshnessRating.CertifiedFresh
}

/**
 * Without filteredRating there is no Rating at all, even when an icon URL exists, and a null
 * iconType leaves the badge type null.
 */
private fun CriticsRating.mapImageModel() = this.filteredRating?.let { filteredRating ->
    TilesActionsMenuUiModel.ContentAsset.Rating(
        url = iconUrl,
        type = iconType?.let(::mapBadgeType),
        percentage = filteredRating
    )
}

/**
 * The fans rating icon is used as the image URL, and filteredRating supplies the displayed
 * rating (no Rating without it).
 */
private fun FansRating.mapCtaImage() = this.filteredRating?.let { filteredRating ->
    TilesActionsMenuUiModel.ContentAsset.Rating(
        url = iconUrl,
        type = null,
        percentage = filteredRating
    )
}

/**
 * A null list gives an empty result, and CTAs whose toCtaSetModel returns null are dropped, so
 * three CTAs with one unmappable become two models.
 */
private fun List<CallToAction>?.mapCtas(): List<CollectionsCtaSetUiModel> {
    return this?.mapNotNull { cta -> cta.toCtaSetModel() } ?: emptyList()
}

/**
 * Ignores the display flags: synopsis and asset are always null, and only id, rail id, title and
 * CTAs are filled.
 */
private fun mapPlainRail(
    content: Content,
    railId: String?,
    ctaSet: List<CallToAction>?
): TilesActionsMenuUiModel {
    return TilesActionsMenuUiModel(
        id = content.id.value.toUiContentId(),
        railId = railId?.toUiRailId(),
        title = content.title ?: "",
        synopsis = null,
        ctaSet = ctaSet?.mapCtas() ?: emptyList(),
        asset = null
    )
}

/**
 * Goes the opposite way from the UI helpers, turning a raw id string into its Content.Id
 * normalized form.
 */
public fun String.toDomainString(): String = Content.Id.normalize(this)

public fun String.toDomainType(): RailDefinition.ContentId = RailDefinition.ContentId.of(this)

/**
 * Builds an Episode asset from an Episode, using the series name as the title. An enabled synopsis
 * uses synopsisLong with "" for missing text, so null means hidden while "" means shown but empty.
 */
private fun mapMovieRail(
    content: Episode,
    railId: String?,
    shouldDisplaySynopsis: Boolean,
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
    ctaSet: List<CallToAction>?
): TilesActionsMenuUiModel {
    return TilesActionsMenuUiModel(
        id = content.id.value.toUiContentId(),
        railId = railId?.toUiRailId(),
        title = content.seriesName ?: "",
        synopsis = if (shouldDisplaySynopsis) (content.synopsisLong ?: "") else null,
        ctaSet = ctaSet?.mapCtas() ?: emptyList(),
        asset = TilesActionsMenuUiModel.ContentAsset.Episode(
            seasonNumber = content.seasonNumber,
            episodeNumber = content.number,
            episodeName = content.episodeName,
            genre = if (shouldDisplayMetadata) {
                // Genre text combines genreList with placementTags through resolveTagText, the
                // same call every detailed builder uses.
                resolveTagText(content.genreList, content.placementTags)
            } else {
                null
            },
            duration = if (shouldDisplayMetadata) content.duration else null,
            ageRating = if (shouldDisplayAgeRating) content.ageRating?.display else null,
            pictogram = if (shouldDisplayAgeRating) content.ageRating?.pictogram else null
        )
    )
}

/**
 * Programme asset: critics and fans ratings, year, genre and duration all follow
 * shouldDisplayMetadata, while the synopsis comes from synopsisShort.
 */
private fun mapSeriesRail(
    content: Programme,
    railId: String?,
    shouldDisplaySynopsis: Boolean,
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
    ctaSet: List<CallToAction>?
): TilesActionsMenuUiModel {
    return TilesActionsMenuUiModel(
        id = content.id.value.toUiContentId(),
        railId = railId?.toUiRailId(),
        title = content.title ?: "",
        synopsis = if (shouldDisplaySynopsis) (content.synopsisShort ?: "") else null,
        ctaSet = ctaSet?.mapCtas() ?: emptyList(),
        asset = TilesActionsMenuUiModel.ContentAsset.Programme(
            criticsRating = if (shouldDisplayMetadata) {
                content.criticsRating?.mapImageModel()
            } else {
                null
            },
            fansRating = if (shouldDisplayMetadata) {
                content.fansRating?.mapCtaImage()
            } else {
                null
            },
            year = if (shouldDisplayMetadata) content.year else null,
            genre = if (shouldDisplayMetadata) {
                resolveTagText(content.genreList, content.placementTags)
            } else {
                null
            },
            duration = if (shouldDisplayMetadata) content.duration else null,
            ageRating = if (shouldDisplayAgeRating) content.ageRating?.display else null,
            pictogram = if (shouldDisplayAgeRating) content.ageRating?.pictogram else null
        )
    )
}

/**
 * Series asset, with no year or duration, and a season count that carries an extra condition
 * below.
 */
private fun mapEpisodeRail(
    content: Series,
    railId: String?,
    shouldDisplaySynopsis: Boolean,
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
    ctaSet: List<CallToAction>?
): TilesActionsMenuUiModel {
    return TilesActionsMenuUiModel(
        id = content.id.value.toUiContentId(),
        railId = railId?.toUiRailId(),
        title = content.title ?: "",
        synopsis = if (shouldDisplaySynopsis) (content.synopsisShort ?: "") else null,
        ctaSet = ctaSet?.mapCtas() ?: emptyList(),
        asset = TilesActionsMenuUiModel.ContentAsset.Series(
            criticsRating = if (shouldDisplayMetadata) {
                content.criticsRating?.mapImageModel()
            } else {
                null
            },
            fansRating = if (shouldDisplayMetadata) {
                content.fansRating?.mapCtaImage()
            } else {
                null
            },
            genre = if (shouldDisplayMetadata) {
                resolveTagText(content.genreList, content.placementTags)
            } else {
                null
            },
            numberOfSeasons = if (shouldDisplayMetadata && !content.sampleContent) {
                // Shown only when metadata is on and the series is not sample content, so
                // seasonCount 5 with sampleContent true still gives null.
                content.seasonCount
            } else {
                null
            },
            ageRating = if (shouldDisplayAgeRating) content.ageRating?.display else null,
            pictogram = if (shouldDisplayAgeRating) {
                content.ageRating?.pictogram
            } else {
                null
            }
        )
    )
}

/**
 * The live-event stage and the live airing check are filled regardless of the flags, while start
 * time, duration and genre follow shouldDisplayMetadata.
 */
private fun mapLiveRail(
    singleLiveEvent: SingleLiveEvent,
    railId: String?,
    shouldDisplaySynopsis: Boolean,
    shouldDisplayMetadata: Boolean,
    shouldDisplayAgeRating: Boolean,
    ctaSet: List<CallToAction>?
): TilesActionsMenuUiModel {
    return TilesActionsMenuUiModel(
        id = singleLiveEvent.id.value.toUiContentId(),
        railId = railId?.toUiRailId(),
        title = singleLiveEvent.title ?: "",
        synopsis = if (shouldDisplaySynopsis) (singleLiveEvent.synopsisShort ?: "") else null,
        ctaSet = ctaSet?.mapCtas() ?: emptyList(),
        asset = TilesActionsMenuUiModel.ContentAsset.SingleLiveEvent(
            singleLiveEventStage = singleLiveEvent.toPlaybackAvailability(),
            displayStartTime = if (shouldDisplayMetadata) {
                singleLiveEvent.displayStartTime
            } else {
                null
            },
            isAiringTypeLive = singleLiveEvent.airingType == AirType.Live,
            duration = if (shouldDisplayMetadata) singleLiveEvent.duration else null,
            genre = if (shouldDisplayMetadata) {
                resolveTagText(
                    singleLiveEvent.genreList,
                    singleLiveEvent.placementTags
                )
            } else {
                null
            },
            ageRating = if (shouldDisplayAgeRating) {
                singleLiveEvent.ageRating?.display
            } else {
                null
            },
            pictogram = if (shouldDisplayAgeRating) {
                singleLiveEvent.ageRating?.pictogram
            } else {
                null
            }
        )
    )
}

/**
 * The LinearChannel and VodChannel menus are the only ones that set serviceKey, and the other
 * builders leave it at the model's default.
 */
private fun mapCollectionRail(
    linearChannel: LinearChannel,
    railId: String?,
    ctaSet: List<CallToAction>?
): TilesActionsMenuUiModel {
    return TilesActionsMenuUiModel(
        id = linearChannel.id.value.toUiContentId(),
        railId = railId?.toUiRailId(),
        title = linearChannel.title ?: "",
        synopsis = null,
        serviceKey = linearChannel.serviceKey,
        ctaSet = ctaSet?.mapCtas() ?: emptyList(),
        asset = null
    )
}

/**
 * Same shape as the linear-channel builder, taking the title and serviceKey from the VodChannel.
 */
private fun mapBrowseRail(
    vodChannel: VodChannel,
    railId: String?,
    ctaSet: List<CallToAction>?
): TilesActionsMenuUiModel {
    return TilesActionsMenuUiModel(
        id = vodChannel.id.value.toUiContentId(),
        railId = railId?.toUiRailId(),
        title = vodChannel.title ?: "",
        synopsis = null,
        serviceKey = vodChannel.serviceKey,
        ctaSet = ctaSet?.mapCtas() ?: emptyList(),
        asset = null
    )
}

/**
 * Wraps a content id in the menu's Id.
 */
public fun String.toUiContentId() = TilesActionsMenuUiModel.Id(value = this)

/**
 * Wraps a rail id string in the menu's RailId, mirroring toUiContentId.
 */
public fun String.toUiRailId() = TilesActionsMenuUiModel.RailId(value = this)
