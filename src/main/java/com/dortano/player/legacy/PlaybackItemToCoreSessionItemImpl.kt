/*
 * Converts a PlaybackItem and the Session it plays in into a CoreSessionItem for the legacy
 * player. convert picks the path from the item's identifier: an Id item goes through
 * toCoreOvpSessionItem, and a Missing one yields null. toCoreOvpSessionItem gathers ad info, asset
 * and link URLs, content ratings, kind-specific asset metadata, a HUD model, skip markers and a
 * playback type. resolveHudType runs once per item, and its PlaybackMode is both stored on the
 * result and used by createHudMetadata to choose a HUD builder. URLs are rebuilt from
 * ConfigProvider content URLs on every call, and the SLE start date is formatted in the injected
 * ZoneId.
 */
package com.dortano.player.legacy

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.GetAccessRightsUseCase
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import com.dortano.feature.contentratings.model.Terms
import com.dortano.player.legacy.model.session.AdInfo
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreOvpContentIdType
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.model.session.SeekableInfo
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.models.Session
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import config.ConfigProvider
import playback.mode.PlaybackMode
import app.playback.PlaybackItem
import app.playback.TomatoRating
import player.model.BadgeType
import player.model.SkipIntroMarkers
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.time.toJavaDuration

/**
 * The access-rights use case fills the access-rights slot of every AssetMetadata. configs supplies
 * the URL bases. zoneId is used only for the SLE HUD date text. The isAllowed result from
 * shouldApplyCoppaUseCase becomes the first AdInfo value.
 */
internal class PlaybackItemToCoreSessionItemImpl(
    private val getAccessRightsUseCase: GetAccessRightsUseCase,
    private val configs: ConfigProvider,
    private val zoneId: ZoneId,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
) : SessionItemConverter {
    /**
     * The when covers both Identifier subtypes without an else, so adding a subtype stops
     * compilation until it is handled here. The result is null for Missing identifiers and for Id
     * items that have no metadata.
     */
    override suspend fun convert(
        item: PlaybackItem,
        session: Session,
    ): CoreSessionItem? {
        return when (item.identifier) {
            is PlaybackItem.Identifier.Id -> item.toCoreOvpSessionItem(session)
            is PlaybackItem.Identifier.Missing -> item.toCoreRawSessionItem(session)
        }
    }

    private suspend fun PlaybackItem.toCoreOvpSessionItem(session: Session): CoreSessionItem.CoreOvpSessionItem? {
        // The extension receives the whole item, so it re-checks the identifier. When it is called
        // from convert, the cast always succeeds.
        val identifier = identifier as? PlaybackItem.Identifier.Id ?: return null
        // An Id item without metadata produces no session item at all, rather than one with empty
        // fields.
        val metadata = metadata ?: return null
        // This is used only for the series id argument. It is null for Linear, SLE and Movie
        // metadata.
        val vodMetadata = metadata as? PlaybackItem.Metadata.Vod
        // This stays null when the session is NotInPlaylist, and that null decides whether AdInfo
        // gets a Playlist entry.
        val playlistInfo = session.info.playlistContext as? Session.Info.PlaylistContext.InPlaylist

        // Only advisories whose first term has a non-blank description survive. Items without
        // contentRatings get an empty list, never null.
        val dynamicContentRatings = metadata.contentRatings?.toDynamicContentRatings().orEmpty()
        // This is computed once because the same mode goes into the result and also selects the
        // HudMetadata builder below.
        val hudType = resolveHudType(metadata, session)
        // This is null when the identifier has no atomId.
        val assetUrl = identifier.resolveAssetUrl(metadata, configs)
        val contentType = ContentType.fromString(metadata.contentType)
        // Null privacy restrictions are checked as an empty list. The raw, possibly null value is
        // still passed to the result separately.
        val shouldApplyCoppa = shouldApplyCoppaUseCase.isAllowed(metadata.privacyRestrictions.orEmpty())
        // The Playlist entry is always built first, with position 0 as the fallback. takeIf then
        // drops it when the session is not in a playlist, so AdInfo receives null there.
        val adInfo = AdInfo(
            shouldApplyCoppa,
            metadata.channel?.name,
            metadata.campaign?.name,
            metadata.campaign?.trackingId,
            AdInfo.Playlist(metadata.channel?.name, playlistInfo?.data?.position ?: 0)
                .takeIf { playlistInfo != null },
        )
        val pictogram = metadata.contentRatings?.ageRating?.pictogram
        val contentSegments = metadata.contentSegments.orEmpty()
        // Unlike assetUrl, this always uses the atom base. For a Fer VOD with atomId "x", assetUrl
        // is the SLE base plus "/x", while atomUrl is the atom base plus "/x".
        val atomUrl = identifier.atomId?.let { buildAtomUrl(configs, it) }
        val assetMetadata = metadata.createAssetMetadata(session)
        val isChannels = session.info.videoExperience == Session.Info.VideoExperience.Channels
        val targetAudience = metadata.contentRatings?.ageRating?.toTargetAudience()
        // The duration is truncated to whole milliseconds, so 90.5 seconds becomes 90500.
        val seekableInfo = SeekableInfo(metadata.duration.inWholeMilliseconds)
        val hudMetadata = createHudMetadata(
            item = this,
            info = session.info,
            hudType = hudType,
            dynamicContentRatings = dynamicContentRatings,
        )

        // The arguments are positional, so their order must match the CoreOvpSessionItem
        // constructor exactly. The content id type is always ASSET_ID, and the null and false
        // slots are fixed for every item.
        return CoreSessionItem.CoreOvpSessionItem(
            identifier.contentId,
            identifier.providerVariantId,
            vodMetadata?.series?.providerSeriesId,
            identifier.atomId,
            CoreOvpContentIdType.ASSET_ID,
            contentType,
            adInfo,
            pictogram,
            dynamicContentRatings,
            listOfNotNull(metadata.classification),
            assetUrl,
            atomUrl,
            assetMetadata,
            metadata.privacyRestrictions,
            isChannels,
            null,
            targetAudience,
            contentSegments,
            hudType,
            seekableInfo,
            hudMetadata,
            metadata.toPlaybackMarkers(),
            metadata.toCorePlaybackType(),
            session.info.origin.toPlaybackOrigin(),
            false,
            null,
        )
    }

    /**
     * Picks the base URL by content kind. SLE metadata and Vod of type Fer use the SLE base, and
     * every other kind uses the atom base. Without an atomId there is no URL.
     */
    private fun PlaybackItem.Identifier.Id.resolveAssetUrl(
        metadata: PlaybackItem.Metadata,
        configs: ConfigProvider,
    ): String? {
        val id = atomId ?: return null

        if (metadata is PlaybackItem.Metadata.SingleLiveEvent) {
            return buildSleUrl(configs, id)
        }

        if (metadata is PlaybackItem.Metadata.Vod && metadata.type == PlaybackItem.Metadata.Vod.VodType.Fer) {
            return buildSleUrl(configs, id)
        }

        return buildAtomUrl(configs, id)
    }

    /**
     * Joins the atom base and id with one "/", for example base "B" and id "42" give "B/42".
     */
    private fun buildAtomUrl(
        configs: ConfigProvider,
        id: String,
    ) = configs.resolveAtomBaseUrl() + "/" + id

    /**
     * This is the same as buildAtomUrl, but over the SLE path from configs.
     */
    private fun buildSleUrl(
        configs: ConfigProvider,
        id: String,
    ) = configs.resolveSleBaseUrl() + "/" + id

    /**
     * scheme, host and path are concatenated as-is, with no separator added between them. get() is
     * read on each call, so a config change affects the next conversion.
     */
    private fun ConfigProvider.resolveAtomBaseUrl(): String {
        val baseConfigs = get().contentUrls
        return baseConfigs.scheme + baseConfigs.host + baseConfigs.atom.path
    }

    private fun ConfigProvider.resolveSleBaseUrl(): String {
        val baseConfigs = get().contentUrls
        return baseConfigs.scheme + baseConfigs.host + baseConfigs.sle.path
    }

    /**
     * Linear metadata gives LiveAssetMetadata and SLE gives EventAssetMetadata. Every other kind,
     * including Movie, falls through to VodAssetMetadata.
     */
    private suspend fun PlaybackItem.Metadata.createAssetMetadata(session: Session): AssetMetadata =
        when (this) {
            is PlaybackItem.Metadata.SingleLiveEvent -> createSleAssetMetadata(this, session)
            is PlaybackItem.Metadata.Linear -> createLinearAssetMetadata(this, session)
            else -> createVodAssetMetadata(this, session)
        }

    /**
     * When reached from createAssetMetadata, the cast always succeeds, so the EPOCH start-time
     * fallback applies only to callers passing other metadata. VideoExperience may resolve to
     * null, while VideoInitiate falls back to MANUAL when no entry matches.
     */
    private suspend fun createSleAssetMetadata(
        metadata: PlaybackItem.Metadata,
        session: Session,
    ): AssetMetadata.EventAssetMetadata {
        val sleMetadata = metadata as? PlaybackItem.Metadata.SingleLiveEvent

        // The channel name fills three slots, and only the second slot is forced non-null with
        // orEmpty. The arguments are positional up to providerId.
        return AssetMetadata.EventAssetMetadata(
            metadata.title,
            metadata.images?.landscape,
            metadata.channel?.name,
            AssetMetadata.VideoExperience.entries.find { it.type == session.info.videoExperience.value },
            null,
            AssetMetadata.VideoInitiate.entries.find { it.value == session.info.videoInitiate.value }
                ?: AssetMetadata.VideoInitiate.MANUAL,
            metadata.genreList?.genreList,
            metadata.genreList?.subGenreList,
            null,
            metadata.channel?.name,
            metadata.channel?.name.orEmpty(),
            metadata.channel?.images?.logoDark,
            metadata.channel?.images?.logoLight,
            null,
            null,
            metadata.genreList?.genreList.orEmpty().joinToString(", "),
            sleMetadata?.startTime ?: Instant.EPOCH,
            null,
            getAccessRightsUseCase(GetAccessRightsUseCase.GetAccessRightsRequest(metadata.contentSegments.orEmpty())),
            providerId = metadata.providerId,
            eventName = metadata.title.orEmpty(),
            offerStart = sleMetadata?.displayStartTime,
            uuid = metadata.programmeUuid,
        )
    }

    /**
     * This mirrors createSleAssetMetadata in argument order but builds the live variant. The
     * segment start comes from the Linear startTime.
     */
    private suspend fun createLinearAssetMetadata(
        metadata: PlaybackItem.Metadata,
        session: Session,
    ): AssetMetadata.LiveAssetMetadata {
        val linearMetadata = metadata as? PlaybackItem.Metadata.Linear

        return AssetMetadata.LiveAssetMetadata(
            metadata.title,
            metadata.images?.landscape,
            metadata.channel?.name,
            AssetMetadata.VideoExperience.entries.find { it.type == session.info.videoExperience.value },
            null,
            AssetMetadata.VideoInitiate.entries.find { it.value == session.info.videoInitiate.value }
                ?: AssetMetadata.VideoInitiate.MANUAL,
            metadata.genreList?.genreList,
            metadata.genreList?.subGenreList,
            null,
            metadata.channel?.name,
            metadata.channel?.name.orEmpty(),
            metadata.channel?.images?.logoDark,
            metadata.channel?.images?.logoLight,
            null,
            null,
            metadata.genreList?.genreList.orEmpty().joinToString(", "),
            linearMetadata?.startTime ?: Instant.EPOCH,
            null,
            getAccessRightsUseCase(GetAccessRightsUseCase.GetAccessRightsRequest(metadata.contentSegments.orEmpty())),
            providerId = metadata.providerId,
            currentContentSegmentEpochStartTimeInSeconds = linearMetadata?.startTime?.toEpochMilli()?.div(1000),
            programmeId = metadata.programmeUuid,
        )
    }

    /**
     * Used for VOD and for any metadata kind not handled as SLE or Linear. For non-Vod kinds the
     * series is null, and a SeriesMetadata is still built with all fields null.
     */
    private suspend fun createVodAssetMetadata(
        metadata: PlaybackItem.Metadata,
        session: Session,
    ): AssetMetadata.VodAssetMetadata {
        val vodMetadata = metadata as? PlaybackItem.Metadata.Vod
        val series = vodMetadata?.series

        return AssetMetadata.VodAssetMetadata(
            metadata.title,
            metadata.images?.landscape,
            metadata.channel?.name,
            AssetMetadata.VideoExperience.entries.find {
                it.type == session.info.videoExperience.value
            },
            null,
            AssetMetadata.VideoInitiate.entries.find { it.value == session.info.videoInitiate.value }
                ?: AssetMetadata.VideoInitiate.MANUAL,
            metadata.genreList?.genreList,
            metadata.genreList?.subGenreList,
            AssetMetadata.SeriesMetadata(
                series?.id,
                series?.name,
                series?.episodeName,
                series?.episodeNumber,
                series?.seasonNumber,
            ),
            metadata.channel?.name,
            metadata.channel?.name,
            metadata.channel?.images?.logoDark,
            metadata.channel?.images?.logoLight,
            null,
            null,
            metadata.genreList?.genreList.orEmpty().joinToString(", "),
            null,
            when (val context = session.info.playlistContext) {
                is Session.Info.PlaylistContext.InPlaylist -> AssetMetadata.PlaylistMetadata(
                    context.data.name,
                    context.data.position,
                    context.data.totalClips,
                )

                Session.Info.PlaylistContext.NotInPlaylist -> null
            },
            getAccessRightsUseCase(GetAccessRightsUseCase.GetAccessRightsRequest(metadata.contentSegments.orEmpty())),
            providerId = metadata.providerId,
            durationInMilliseconds = metadata.duration.inWholeMilliseconds,
            programmeName = metadata.title.orEmpty(),
            uuid = metadata.programmeUuid,
        )
    }

    /**
     * The checks run in order, so being in a playlist wins over the content kind: a Linear item
     * played in a playlist gets Playlist. Vod and Fer map to Vod, Clip and Preview map to Preview,
     * and Movie or any other metadata gets None.
     */
    private fun resolveHudType(
        metadata: PlaybackItem.Metadata,
        session: Session,
    ): PlaybackMode = when {
        session.info.playlistContext is Session.Info.PlaylistContext.InPlaylist -> PlaybackMode.Playlist
        metadata is PlaybackItem.Metadata.Linear -> PlaybackMode.Linear
        metadata is PlaybackItem.Metadata.SingleLiveEvent -> PlaybackMode.Sle
        metadata is PlaybackItem.Metadata.Vod -> when (metadata.type) {
            PlaybackItem.Metadata.Vod.VodType.Vod, PlaybackItem.Metadata.Vod.VodType.Fer -> PlaybackMode.Vod
            PlaybackItem.Metadata.Vod.VodType.Clip, PlaybackItem.Metadata.Vod.VodType.Preview -> PlaybackMode.Preview
        }

        else -> PlaybackMode.None
    }

    /**
     * None, Vod and any other mode not listed fall into toVodHudMetadata. Each builder returns a
     * variant built from an empty string when the metadata is not the kind it expects.
     */
    private suspend fun createHudMetadata(
        item: PlaybackItem,
        info: Session.Info,
        hudType: PlaybackMode,
        dynamicContentRatings: List<DynamicContentRating>,
    ): HudMetadata =
        when (hudType) {
            PlaybackMode.Sle -> createSleHudMetadata(item, dynamicContentRatings)
            PlaybackMode.Linear, PlaybackMode.LinearMini -> toLinearHudMetadata(item, dynamicContentRatings)
            PlaybackMode.VodChannel, PlaybackMode.VodChannelMini -> toVodChannelHudMetadata(
                item,
                dynamicContentRatings,
            )

            PlaybackMode.Playlist -> toPlaylistHudMetadata(item, info)
            PlaybackMode.Preview, PlaybackMode.PreviewMini -> toPreviewHudMetadata(item)
            else -> toVodHudMetadata(item, dynamicContentRatings)
        }

    /**
     * The description slot is always empty here. The channel logo uses the light variant.
     */
    private fun toVodChannelHudMetadata(
        it: PlaybackItem,
        dynamicContentRatings: List<DynamicContentRating>,
    ): HudMetadata.VodChannel {
        // Any non-Vod metadata produces a VodChannel built from an empty string.
        val vodMetadata = it.metadata as? PlaybackItem.Metadata.Vod ?: return HudMetadata.VodChannel("")

        return HudMetadata.VodChannel(
            vodMetadata.title,
            vodMetadata.images.landscape,
            "",
            vodMetadata.contentRatings.ageRating.pictogram,
            dynamicContentRatings,
            vodMetadata.contentRatings.advisory.toAdvisories(),
            duration = vodMetadata.duration.inWholeMilliseconds,
            channelName = vodMetadata.channel?.name.orEmpty(),
            channelLogoUrl = vodMetadata.channel?.images?.logoLight,
            showName = vodMetadata.series?.name,
            episodeNumber = vodMetadata.series?.episodeNumber,
            seasonNumber = vodMetadata.series?.seasonNumber,
            startTime = vodMetadata.airDate?.toEpochMilli(),
        )
    }

    private suspend fun toVodHudMetadata(
        item: PlaybackItem,
        dynamicContentRatings: List<DynamicContentRating>,
    ): HudMetadata {
        // Movie metadata reaching here through the None mode ends up as MovieVod("").
        val vodMetadata = item.metadata as? PlaybackItem.Metadata.Vod ?: return HudMetadata.MovieVod("")

        // Items that belong to a series are shown as TV episodes, everything else as movies
        return if (vodMetadata.series != null) {
            toTvShowVodHudMetadata(item, dynamicContentRatings)
        } else {
            toMovieVodHudMetadata(item, dynamicContentRatings)
        }
    }

    /**
     * A missing Id identifier or non-Vod metadata yields MovieVod(""). Only the first genre is
     * shown. A missing air date becomes 0.
     */
    private suspend fun toMovieVodHudMetadata(
        item: PlaybackItem,
        dynamicContentRatings: List<DynamicContentRating>,
    ): HudMetadata.MovieVod {
        val id = item.identifier as? PlaybackItem.Identifier.Id ?: return HudMetadata.MovieVod("")
        val vodMetadata = item.metadata as? PlaybackItem.Metadata.Vod ?: return HudMetadata.MovieVod("")

        return HudMetadata.MovieVod(
            vodMetadata.title,
            vodMetadata.images.landscape,
            vodMetadata.description,
            vodMetadata.contentRatings.ageRating.pictogram,
            dynamicContentRatings,
            vodMetadata.contentRatings.advisory.toAdvisories(),
            vodMetadata.contentRatings.ageRating.toTargetAudience(),
            vodMetadata.criticsRating?.rating,
            vodMetadata.criticsRating?.iconUrl,
            vodMetadata.criticsRating?.iconType,
            vodMetadata.fansRating?.rating,
            id.atomId?.let { atomId ->
                if (vodMetadata.type == PlaybackItem.Metadata.Vod.VodType.Fer) {
                    buildSleUrl(configs, atomId)
                } else {
                    buildAtomUrl(configs, atomId)
                }
            },
            vodMetadata.genreList.genreList.firstOrNull(),
            vodMetadata.releaseYear?.value?.toString(),
            vodMetadata.duration.inWholeMilliseconds,
            vodMetadata.fansRating?.iconUrl,
            vodMetadata.airDate?.toEpochMilli() ?: 0L,
        )
    }

    /**
     * The HUD description is empty. The episode name slot carries the atom id, and runtime is
     * converted to a java.time.Duration.
     */
    private fun toLinearHudMetadata(
        it: PlaybackItem,
        dynamicContentRatings: List<DynamicContentRating>,
    ): HudMetadata.Linear {
        val metadata = it.metadata as? PlaybackItem.Metadata.Linear ?: return HudMetadata.Linear("")
        // This becomes "" both for a Missing identifier and for an Id whose atomId is null.
        val episodeId = it.identifier.let { identifier ->
            if (identifier is PlaybackItem.Identifier.Id) identifier.atomId else ""
        }.orEmpty()

        return HudMetadata.Linear(
            metadata.title,
            metadata.images.landscape,
            "",
            metadata.contentRatings.ageRating.pictogram,
            dynamicContentRatings,
            metadata.contentRatings.advisory.toAdvisories(),
            episodeName = episodeId,
            startTime = metadata.startTime,
            runtime = metadata.duration.toJavaDuration(),
            channelName = metadata.channel?.name.orEmpty(),
            channelLogoUrl = metadata.channel?.images?.logoLight,
            seriesName = metadata.series?.name,
            episodeNumber = metadata.series?.episodeNumber,
            seasonNumber = metadata.series?.seasonNumber,
        )
    }

    /**
     * All times are taken from the SLE metadata. The end is startTime plus duration, so a start of
     * 1_000 ms with a 90-minute duration gives 5_401_000.0.
     */
    private suspend fun createSleHudMetadata(
        it: PlaybackItem,
        dynamicContentRatings: List<DynamicContentRating>,
    ): HudMetadata.Sle {
        val metadata = it.metadata as? PlaybackItem.Metadata.SingleLiveEvent ?: return HudMetadata.Sle("")
        // This is "" when the identifier is Missing or has no atomId. The same value goes into
        // both the id slot and buildSleUrl.
        val atomId = it.identifier.let { id -> if (id is PlaybackItem.Identifier.Id) id.atomId else "" }.orEmpty()
        val displayStartTime = metadata.displayStartTime.toEpochMilli()
        val startTime = metadata.startTime.toEpochMilli()
        // The "MMMM d" pattern uses the default locale, giving for example "March 5" in an English
        // locale, and the date is taken in the injected zone.
        val formattedStartDate = metadata.startTime.atZone(zoneId)?.let {
            DateTimeFormatter.ofPattern("MMMM d").format(it)
        }
        val endTime = metadata.startTime.plus(metadata.duration.toJavaDuration())

        return HudMetadata.Sle(
            metadata.title,
            metadata.images.landscape,
            "",
            metadata.contentRatings.ageRating.pictogram,
            dynamicContentRatings,
            metadata.contentRatings.advisory.toAdvisories(),
            metadata.contentRatings.ageRating.toTargetAudience(),
            atomId,
            metadata.channel?.name.orEmpty(),
            buildSleUrl(configs, atomId),
            metadata.channel?.images?.logoLight,
            displayStartTime,
            startTime,
            endTime.toEpochMilli().toDouble(),
            displayStartTime / 1000.0,
            metadata.duration.inWholeSeconds,
            metadata.duration.inWholeMilliseconds,
            metadata.genreList.genreList.firstOrNull().orEmpty(),
            formattedStartDate.orEmpty(),
        )
    }

    /**
     * Only Vod metadata is accepted, and it carries no description, durations or URLs.
     */
    private fun toPreviewHudMetadata(it: PlaybackItem): HudMetadata.Preview {
        val metadata = it.metadata as? PlaybackItem.Metadata.Vod ?: return HudMetadata.Preview("")

        return HudMetadata.Preview(
            metadata.title,
            metadata.images.landscape,
            metadata.contentRatings.ageRating.pictogram,
            metadata.contentRatings.advisory.toAdvisories(),
            metadata.contentRatings.ageRating.toTargetAudience(),
        )
    }

    /**
     * Returns Playlist("") when the session is not in a playlist or the item has no metadata.
     */
    private fun toPlaylistHudMetadata(
        it: PlaybackItem,
        info: Session.Info,
    ): HudMetadata.Playlist {
        val playlist = info.playlistContext as? Session.Info.PlaylistContext.InPlaylist
            ?: return HudMetadata.Playlist("")
        val metadata = it.metadata ?: return HudMetadata.Playlist("")
        val context = playlist.data

        return HudMetadata.Playlist(
            metadata.title.orEmpty(),
            metadata.images?.landscape,
            playlistName = context.name,
            position = context.position,
            itemsCount = context.totalClips,
            eventDurationSeconds = metadata.duration.inWholeSeconds,
            autoEnabled = context.position + 1 < context.totalClips,
            backEnabled = context.position > 0,
        )
    }

    /**
     * A missing pictogram gives an empty id but leaves the pictogram field null.
     */
    private fun PlaybackItem.Metadata.ContentRatings.AgeRating.toTargetAudience(): TargetAudience =
        TargetAudience(
            id = pictogram.orEmpty(),
            pictogram = pictogram,
            ratingSystemLogo = ratingSystemLogo,
            ratingSystemDescription = ratingSystemDescription,
        )

    /**
     * The first text slot holds the series name, and the episode title goes to a later slot.
     * Missing episode or season numbers become 0. A missing air date becomes 0.
     */
    private suspend fun toTvShowVodHudMetadata(
        item: PlaybackItem,
        dynamicContentRatings: List<DynamicContentRating>,
    ): HudMetadata.TvShowVod {
        val id = item.identifier as? PlaybackItem.Identifier.Id ?: return HudMetadata.TvShowVod("")
        val vodMetadata = item.metadata as? PlaybackItem.Metadata.Vod ?: return HudMetadata.TvShowVod("")

        return HudMetadata.TvShowVod(
            vodMetadata.series?.name.orEmpty(),
            vodMetadata.images.landscape,
            vodMetadata.description,
            vodMetadata.contentRatings.ageRating.pictogram,
            dynamicContentRatings,
            vodMetadata.contentRatings.advisory.toAdvisories(),
            vodMetadata.contentRatings.ageRating.toTargetAudience(),
            vodMetadata.title,
            vodMetadata.series?.episodeNumber ?: 0,
            vodMetadata.series?.seasonNumber ?: 0,
            id.atomId?.let { buildAtomUrl(configs, it) },
            vodMetadata.genreList.genreList.firstOrNull(),
            vodMetadata.duration.inWholeMilliseconds,
            vodMetadata.airDate?.toEpochMilli() ?: 0L,
        )
    }

    /**
     * Maps each of the three TomatoRating values one-to-one onto the BadgeType of the same name.
     */
    private fun TomatoRating.toCriticsRating(): BadgeType = when (this) {
        TomatoRating.Splat -> BadgeType.Splat
        TomatoRating.Fresh -> BadgeType.Fresh
        TomatoRating.CertifiedFresh -> BadgeType.CertifiedFresh
    }

    /**
     * The when has no else, so a new Origin must be mapped here before the code compiles.
     * Collection, Section and Channels carry their data through to the new origin.
     */
    private fun Session.Info.Origin.toPlaybackOrigin(): PlaybackOrigin =
        when (this) {
            Session.Info.Origin.PdpOrigin -> PlaybackOrigin.Pdp
            is Session.Info.Origin.CollectionOrigin -> PlaybackOrigin.Collection2(collectionName)
            is Session.Info.Origin.SectionOrigin -> PlaybackOrigin.Section(sectionName)
            is Session.Info.Origin.ChannelsOrigin -> PlaybackOrigin.Channels(channelId, scheduledItemId)
            Session.Info.Origin.ContinueWatchingOrigin -> PlaybackOrigin.ContinueWatching
            Session.Info.Origin.Deeplink.ExternalDeeplink -> PlaybackOrigin.Deeplink.External
            Session.Info.Origin.Deeplink.TorviVikDeeplink -> PlaybackOrigin.Deeplink.TorviVik
            Session.Info.Origin.PdpEpisodeListOrigin -> PlaybackOrigin.PdpEpisodeList
            Session.Info.Origin.DownloadsOrigin -> PlaybackOrigin.Downloads
            Session.Info.Origin.NbaOrigin -> PlaybackOrigin.Nba
            Session.Info.Origin.SearchOrigin -> PlaybackOrigin.Search
            Session.Info.Origin.VerticalVideoOrigin -> PlaybackOrigin.VerticalVideo
            Session.Info.Origin.ZentaBexOrigin -> PlaybackOrigin.ZentaBex
            Session.Info.Origin.ImmersiveOrigin -> PlaybackOrigin.Immersive
            Session.Info.Origin.PlaylistOrigin -> PlaybackOrigin.Playlist
            Session.Info.Origin.VelletixLiveOrigin -> PlaybackOrigin.VelletixLive
            Session.Info.Origin.BingeOrigin -> PlaybackOrigin.Binge
            // Unknown has no matching playback origin and is reported as the details page's.
            Session.Info.Origin.UnknownOrigin -> PlaybackOrigin.Pdp
        }

    // Skip markers only exist for VOD; missing values are reported as -1
    private fun PlaybackItem.Metadata.toPlaybackMarkers(): SkipIntroMarkers? {
        // The arguments are positional, and their order (recap end before recap start, then intro
        // and credits fields) must match the SkipIntroMarkers constructor. Each present marker is
        // narrowed with toInt.
        return when (this) {
            is PlaybackItem.Metadata.Linear,
            is PlaybackItem.Metadata.SingleLiveEvent,
            is PlaybackItem.Metadata.Movie,
            -> null

            is PlaybackItem.Metadata.Vod -> {
                SkipIntroMarkers(
                    markers?.endOfRecap?.toInt() ?: -1,
                    markers?.startOfRecap?.toInt() ?: -1,
                    markers?.skipPointRecap?.toInt() ?: -1,
                    markers?.startOfIntro?.toInt() ?: -1,
                    markers?.startOfCredits?.toInt() ?: -1,
                    markers?.skipPointIntro?.toInt() ?: -1,
                    markers?.endOfIntro?.toInt() ?: -1,
                )
            }
        }
    }

    /**
     * Vod metadata maps by VodType. For Movie metadata the checks run in order, so a type that
     * satisfies several flags takes the first match: SLE, then linear, then theatrical shortform
     * as Preview, then clip or blooper as Clip, and otherwise Vod.
     */
    private fun PlaybackItem.Metadata.toCorePlaybackType(): CorePlaybackType =
        when (this) {
            is PlaybackItem.Metadata.Linear -> CorePlaybackType.Linear
            is PlaybackItem.Metadata.SingleLiveEvent -> CorePlaybackType.Sle
            is PlaybackItem.Metadata.Vod -> when (type) {
                PlaybackItem.Metadata.Vod.VodType.Vod -> CorePlaybackType.Vod
                PlaybackItem.Metadata.Vod.VodType.Fer -> CorePlaybackType.Fer
                PlaybackItem.Metadata.Vod.VodType.Clip -> CorePlaybackType.Clip
                PlaybackItem.Metadata.Vod.VodType.Preview -> CorePlaybackType.Preview
            }

            is PlaybackItem.Metadata.Movie ->
                if (type == PlaybackItem.Metadata.Movie.AssetType.SingleLiveEvent) {
                    CorePlaybackType.Sle
                } else if (type.isLinear) {
                    CorePlaybackType.Linear
                } else if (type.isShortformTheatrical) {
                    CorePlaybackType.Preview
                } else if (type.isShortformClipOrBlooper) {
                    CorePlaybackType.Clip
                } else {
                    CorePlaybackType.Vod
                }
        }

    /**
     * Null ids, pictograms, abbreviations and descriptions become empty strings. group is passed
     * through unchanged.
     */
    private fun List<PlaybackItem.Metadata.ContentRatings.Advisory>.toAdvisories(): List<Advisory> =
        map {
            Advisory(
                id = it.id.orEmpty(),
                group = it.group,
                pictogram = it.pictogram.orEmpty(),
                terms = it.terms.map { term -> Terms(term.abbreviation.orEmpty(), term.description.orEmpty()) },
            )
        }

    /**
     * Only the first term of each advisory is checked. An advisory whose first term has a blank
     * description is dropped even if a later term has text. Every entry shares the age rating
     * pictogram.
     */
    private fun PlaybackItem.Metadata.ContentRatings.toDynamicContentRatings(): List<DynamicContentRating> =
        advisory.mapNotNull { advisory ->
            advisory.terms.firstOrNull()?.takeIf { term -> !term.description.isNullOrBlank() }?.let { term ->
                DynamicContentRating(
                    description = term.description.orEmpty(),
                    abbreviation = term.abbreviation.orEmpty(),
                    targetAudiencePictogram = ageRating.pictogram,
                )
            }
        }

    // Raw (non-OVP) session items are not built
    @Suppress("UNUSED_PARAMETER")
    private fun PlaybackItem.toCoreRawSessionItem(session: Session): CoreSessionItem.CoreRawSessionItem? {
        identifier
        return null
    }
}
