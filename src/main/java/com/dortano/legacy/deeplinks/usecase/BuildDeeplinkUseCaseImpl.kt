/*
 * Turns deeplink parameters into an Android Uri whose single query parameter carries a
 * JSON-encoded DeeplinkData. invoke builds the scheme, authority and path from the label provider,
 * then calls build. build maps the content type to a DeeplinkDataType and picks a Play or Pdp
 * action. Playability comes from NodePlaybackUseCase only when the origin is not Downloads and the
 * content type is not TYPE_LINEAR, and it changes the action only for SLE data.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import com.selnelix.domain.common.ContentType
import com.dortano.feature.collections.usecase.NodePlaybackUseCase
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.labels4.LabelProvider
import java.time.Duration
import java.time.Instant

/**
 * Keeps no mutable state, so each invoke call is independent; the injected Json decides how
 * DeeplinkData is serialized.
 */
internal class BuildDeeplinkUseCaseImpl(
    private val isSingleLiveEventPlayableUseCase: NodePlaybackUseCase,
    private val deeplinkSchemeProvider: LabelProvider,
    private val json: Json
) : DeeplinkNodeUriUseCase {

    private suspend fun build(params: DeeplinkNodeUriUseCase.Params): DeeplinkData {
        // Short-circuits to true for a Downloads origin or TYPE_LINEAR without calling the
        // suspending use case, e.g. an SLE opened from Downloads becomes Play, while an SLE from
        // any other origin depends on the node check.
        val isPlayable = params
            .takeIf { it.origin == DeeplinkOrigin.Downloads || it.contentType == ContentType.TYPE_LINEAR }
            ?.let { true }
            ?: isSingleLiveEventPlayable(params)

        // Computed once and used both as the stored type and to choose the action.
        val deeplinkDataType = params.contentType.toDeeplinkDataType()
        return DeeplinkData(
            pvid = params.providerVariantId,
            serviceKey = params.serviceKey,
            providerSeriesId = params.providerSeriesId,
            type = deeplinkDataType,
            action = deeplinkDataType.toActionType(isPlayable),
            origin = params.origin,
            sectionId = params.sectionId
        )
    }

    /**
     * A missing start time becomes Instant.MIN and a missing duration becomes Duration.ZERO, so
     * the check still runs when params carry no timing; seconds are widened to Long before
     * conversion.
     */
    private suspend fun isSingleLiveEventPlayable(params: DeeplinkNodeUriUseCase.Params): Boolean {
        val nodeId = params.nodeId
        val startTime = params.startTimeInSeconds?.let { Instant.ofEpochSecond(it.toLong()) } ?: Instant.MIN
        val duration = params.durationInSeconds?.let { Duration.ofSeconds(it.toLong()) } ?: Duration.ZERO

        return isSingleLiveEventPlayableUseCase(
            NodePlaybackUseCase.Params(
                nodeId = nodeId,
                startTime = startTime,
                duration = duration
            )
        )
    }

    /**
     * Several content types collapse into one data type, e.g. TYPE_WATCH_LIVE,
     * TYPE_ASSET_LIVE_TILE and TYPE_BFF_LINEAR_CHANNEL all become LINEAR_CHANNEL; a null receiver
     * or any unlisted type falls back to PROGRAMME.
     */
    private fun ContentType?.toDeeplinkDataType(): DeeplinkDataType {
        return when (this) {
            ContentType.TYPE_PLAYLIST -> DeeplinkDataType.PLAYLIST
            ContentType.TYPE_ASSET_PROGRAMME -> DeeplinkDataType.PROGRAMME
            ContentType.TYPE_ASSET_EPISODE -> DeeplinkDataType.EPISODE
            ContentType.TYPE_CATALOGUE_SERIES -> DeeplinkDataType.SERIES
            ContentType.TYPE_LINEAR -> DeeplinkDataType.LINEAR_CHANNEL
            ContentType.TYPE_WATCH_LIVE -> DeeplinkDataType.LINEAR_CHANNEL
            ContentType.TYPE_ASSET_SHORTFORM -> DeeplinkDataType.CLIP
            ContentType.TYPE_CHANNELS -> DeeplinkDataType.VOD_CHANNEL
            ContentType.TYPE_ASSET_SHORTFORM_THEATRICAL -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SHORTFORM_TEASER -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SHORTFORM_PROMOTION -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SHORTFORM_CLIP -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SHORTFORM_FEATURETTE -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SHORTFORM_NARRATIVE -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SHORTFORM_BLOOPER -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SHORTFORM_PRESS -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SHORTFORM_PRESENTATION -> DeeplinkDataType.CLIP
            ContentType.TYPE_ASSET_SLE -> DeeplinkDataType.SLE
            ContentType.TYPE_ASSET_LIVE_TILE -> DeeplinkDataType.LINEAR_CHANNEL
            ContentType.TYPE_ASSET_LINEAR_SLOT -> DeeplinkDataType.LINEAR_CHANNEL
            ContentType.TYPE_BFF_VOD_CHANNEL -> DeeplinkDataType.VOD_CHANNEL
            ContentType.TYPE_BFF_LINEAR_CHANNEL -> DeeplinkDataType.LINEAR_CHANNEL
            else -> DeeplinkDataType.PROGRAMME
        }
    }

    /**
     * isPlayable is read only in the SLE branch, so every other type yields the same action
     * whatever it holds.
     */
    private fun DeeplinkDataType.toActionType(isPlayable: Boolean): DeeplinkActionType {
        return when {
            // PDP for series
            this == DeeplinkDataType.SERIES -> DeeplinkActionType.Pdp
            // PDP for SLEs IF not playable
            this == DeeplinkDataType.SLE -> {
                if (isPlayable) DeeplinkActionType.Play else DeeplinkActionType.Pdp
            }
            // Play any other type of deeplink
            else -> DeeplinkActionType.Play
        }
    }

    /**
     * Scheme, authority and path come from the provider's title, label and prefix in that order;
     * appendQueryParameter percent-encodes the JSON so its quotes and braces survive in the query
     * string.
     */
    override suspend fun invoke(params: DeeplinkNodeUriUseCase.Params): Uri {
        val baseUri = Uri.Builder()
            .scheme(deeplinkSchemeProvider.getTitle())
            .authority(deeplinkSchemeProvider.getLabel())
            .path(deeplinkSchemeProvider.getPrefix())

        return baseUri
            .appendQueryParameter(
                "deeplinkData",
                json.encodeToString(
                    value = build(params)
                )
            ).build()
    }
}
