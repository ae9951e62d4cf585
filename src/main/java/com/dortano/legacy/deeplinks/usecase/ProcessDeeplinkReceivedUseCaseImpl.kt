/*
 * Turns a raw deeplink string into either a DeeplinkPayload telling the app where to go or a
 * DeeplinkException explaining why it can't. invoke tries the main parser and then the web URL
 * parser. onValidDeeplinkReceived may short-circuit with a queued asset and logs analytics.
 * ensureUserEntitlementsAreSet then picks a fetch branch from the data type and section. Each
 * branch loads content through its own injected use case (node, page, rail or generic asset fetch)
 * and maps the first emitted result into a payload. Many failure paths also push a title to the
 * in-app notification listener before returning. The class keeps no mutable state of its own.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import app.catalog2.AssetListResponse
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Group2
import app.catalog.model.RailDefinition
import com.galratec.core.asset.usecase.GetFreshNode
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.deeplinks.analytics.DeeplinkAnalyticsEvent
import com.dortano.core.deeplinks.analytics.AddToWatchlist
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import com.dortano.feature.browse.usecase.ExpandTileUseCase
import com.dortano.feature.browse.usecase.GetPageUseCase
import com.dortano.feature.localisation.LocalisationHandler
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import com.dortano.legacy.deeplinks.models.DeeplinkSectionType
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import deeplink2.ItemBasicDetailsRepository
import deeplink2.toAnalyticsEvent
import deeplink2.toIxviRixAnalyticsEvent
import app.navigation5.DeeplinkException
import app.navigation5.DeeplinkPayload
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.notifications.NotificationTitleListener
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withTimeoutOrNull
import common.result.Result
import com.dortano.legacy.deeplinks.DeeplinkParser

/**
 * Use case to process a deeplink, it will parse the deeplink and proceed as needed to generate the [DeeplinkPayload]
 * corresponding action to the deeplink parsed.
 * It can fail to parse the deeplink or generate the [DeeplinkPayload].
 */
@Suppress("LongParameterList", "TooManyFunctions")
internal class ProcessDeeplinkReceivedUseCaseImpl(
    private val parseDeeplinkUseCase: GetDeeplinkDataUseCase,
    private val deeplinkWebUrlParser: DeeplinkParser,
    private val deeplinkAssetQueue: ItemBasicDetailsRepository,
    private val ensureUserEntitlementsAreSetUseCase: EnsureEntitlementsSetUseCase,
    private val fetchAssetFromDeeplinkDataUseCase: DeeplinkDataUseCase,
    private val getFreshNode: GetFreshNode,
    private val deeplinkInAppNotificationEmitter: NotificationTitleListener,
    private val analytics: AnalyticsListener,
    private val labels: Labels,
    private val localisationHandler: LocalisationHandler,
    private val userTracking: AnalyticsTracker,
    private val partnerUseCase: GetPartnerIdUseCase,
    private val featureFlags: FeatureFlags,
    private val getFreshPage: GetPageUseCase,
    private val getFreshRail: ExpandTileUseCase,
) : DeeplinkUseCase {

    /**
     * Entry point; a null string fails at once with NoUriException without touching either parser.
     */
    override suspend fun invoke(params: String?): Result<DeeplinkPayload, DeeplinkException> {
        params ?: return Result.Failure(
            DeeplinkException.NoUriException(),
        )

        // The main parser result is kept so that its error can be reported if the web URL parser
        // also fails.
        val parseResult = parseDeeplinkUseCase(params)
        parseResult
            .getOrNull()
            ?.let { data ->
                return onValidDeeplinkReceived(params, data)
            }

        // Second attempt with the web URL parser; it is only reached when the main parser yielded
        // no data.
        deeplinkWebUrlParser.parse(params)
            ?.let { data ->
                return onValidDeeplinkReceived(params, data)
            }

        // When both parsers fail, the main parser's own error is returned. InvalidUriException is
        // the fallback when that result carried no failure error.
        val error = (parseResult as? Result.Failure)?.error
        return Result.Failure(
            error ?: DeeplinkException.InvalidUriException(params, null, null),
        )
    }

    private suspend fun onValidDeeplinkReceived(
        uri: String,
        data: DeeplinkData,
    ): Result<DeeplinkPayload, DeeplinkException> {
        // Waits at most BINGE_RAIL_TIMEOUT for the first asset from the queue. The result is null
        // if that time runs out or the flow completes without emitting.
        val deeplinkAssetPayload: ItemBasicDetails? = withTimeoutOrNull(BINGE_RAIL_TIMEOUT) {
            deeplinkAssetQueue.observeAsset().firstOrNull()
        }

        // A queued asset is used only for PlayerTorviVik origins. It returns straight away,
        // skipping analytics, entitlement checks and fetching.
        if (deeplinkAssetPayload != null && data.origin == DeeplinkOrigin.PlayerTorviVik) {
            return Result.Success(DeeplinkPayload.Asset(deeplinkAssetPayload, data))
        }

        // NONE and FILTERED links are logged with the alternate analytics mapping and also
        // recorded as a MobileTracking "Deeplink" event. Every other data type gets only the
        // standard DeeplinkReceived event.
        if (data.dataType !is DeeplinkDataType.NonAsset.NONE &&
            data.dataType !is DeeplinkDataType.NonAsset.FILTERED
        ) {
            analytics.onEvent(
                DeeplinkAnalyticsEvent.DeeplinkReceived(
                    uri,
                    data.toAnalyticsEvent(),
                ),
            )
        } else {
            analytics.onEvent(
                DeeplinkAnalyticsEvent.DeeplinkReceived(
                    uri,
                    data.toIxviRixAnalyticsEvent(),
                ),
            )

            userTracking.recordEvent(
                eventType = "MobileTracking",
                eventName = "Deeplink",
                attributes = mapOf(
                    "partnerName" to partnerUseCase,
                    "commerceDeeplink" to true,
                ),
            )
        }

        // Analytics is sent before this call, so a link that later fails to resolve is still
        // counted as received.
        return ensureUserEntitlementsAreSet(uri, data)
    }

    private suspend fun ensureUserEntitlementsAreSet(
        deeplinkUri: String,
        data: DeeplinkData,
    ): Result<DeeplinkPayload, DeeplinkException> {
        // Whenever the localisation handler reports availability, processing stops here with a
        // generic error notification and a service-unavailable failure. Entitlements are not
        // checked in that case.
        if (localisationHandler.isLocalisationAvailable()) {
            return reportUnknownDeeplinkError()
        }

        val entitlement = ensureUserEntitlementsAreSetUseCase.execute()
        // Branch order matters. Asset types with entitlements go first. Then NONE combined with
        // section None fails as an internal error, whatever the entitlement result. The specific
        // NonAsset kinds come next, and generic NonAsset handling is last. For example, an
        // entitled SERIES link goes to fetchAssetFromDeeplink, while an unentitled one falls to
        // UserEntitlementsNotSetException.
        return when {
            entitlement && data.dataType !is DeeplinkDataType.NonAsset -> {
                fetchAssetFromDeeplink(deeplinkUri, data)
            }

            data.dataType == DeeplinkDataType.NonAsset.NONE &&
                data.sectionType == DeeplinkSectionType.None -> {
                reportInternalError(deeplinkUri)
            }

            // Each of these conditions calls the entitlement use case again when it is evaluated,
            // rather than using the value stored in entitlement.
            ensureUserEntitlementsAreSetUseCase.execute() &&
                data.dataType is DeeplinkDataType.NonAsset.GAME -> {
                fetchGameDataFromDeeplink(deeplinkUri, data)
            }

            ensureUserEntitlementsAreSetUseCase.execute() &&
                data.dataType is DeeplinkDataType.NonAsset.VERTICAL_VIDEO -> {
                fetchVerticalPlaylistFromDeeplink(deeplinkUri, data)
            }

            ensureUserEntitlementsAreSetUseCase.execute() &&
                data.dataType is DeeplinkDataType.NonAsset.GROUP -> {
                fetchGroupDataFromDeeplink(deeplinkUri, data)
            }

            ensureUserEntitlementsAreSetUseCase.execute() &&
                data.dataType is DeeplinkDataType.NonAsset.COLLECTION -> {
                fetchCollectionDataFromDeeplink(deeplinkUri, data)
            }

            ensureUserEntitlementsAreSetUseCase.execute() &&
                data.dataType is DeeplinkDataType.NonAsset -> {
                continueWithDeeplink(deeplinkUri, data)
            }

            else -> {
                Result.Failure(
                    DeeplinkException.UserEntitlementsNotSetException(),
                )
            }
        }
    }

    private suspend fun fetchAssetFromDeeplink(
        deeplinkUri: String,
        deeplinkData: DeeplinkData,
    ): Result<DeeplinkPayload, DeeplinkException> {
        // Anything other than a successful Asset payload, including a failed fetch, shows the
        // generic error title and ends as DeeplinkAssetNotFoundException.
        val deeplinkAssetPayload = fetchAssetFromDeeplinkDataUseCase.execute(DeeplinkDataUseCase.Params(deeplinkData))
            .getOrNull() as? DeeplinkPayload.Asset ?: run {
            deeplinkInAppNotificationEmitter.onTitle(labels.getString(LabelStringIds.deeplinkGenericError))
            return Result.Failure(DeeplinkException.DeeplinkAssetNotFoundException(deeplinkUri, deeplinkData.origin))
        }

        return handleAssetPayload(deeplinkUri, deeplinkData, deeplinkAssetPayload)
    }

    private fun handleAssetPayload(
        deeplinkUri: String,
        deeplinkData: DeeplinkData,
        deeplinkAssetPayload: DeeplinkPayload.Asset,
    ): Result<DeeplinkPayload, DeeplinkException> {
        // An asset that is neither available nor upcoming is rejected. Watchlist analytics may
        // fire first, and its title is shown, or an empty string if it has none. An upcoming asset
        // that is not yet available still goes on to routing.
        if (!deeplinkAssetPayload.details.isAssetAvailable &&
            !deeplinkAssetPayload.details.isUpcoming
        ) {
            trackPdpAddWatchlist(deeplinkData)
            deeplinkInAppNotificationEmitter.onTitle(deeplinkAssetPayload.details.itemTitle.orEmpty())
            return Result.Failure(DeeplinkException.NoLongerAvailableException(deeplinkUri))
        }

        return routeAssetPayload(deeplinkAssetPayload)
    }

    /**
     * Resolves a collection id to a Collection payload carrying its kids flag.
     */
    private suspend fun fetchCollectionDataFromDeeplink(
        deeplinkUri: String,
        deeplinkData: DeeplinkData,
    ): Result<DeeplinkPayload, DeeplinkException> {
        // Without an asset id there is nothing to look up, so the failure carries the parsed URI.
        val assetId = (deeplinkData.assetId)
            ?: return Result.Failure(
                DeeplinkException.NoDeeplinkDataException(
                    Uri.parse(deeplinkUri),
                ),
            )

        // Only the first emission of the rail flow is read. The kids flag is true only for a
        // CollectionRail marked as kids content, and any other rail type gives false. No emission
        // or a failed result ends as DeeplinkAssetNotFoundException.
        val isKidsCollection = getFreshRail(RailDefinition.ContentId.create(assetId), null, null)
            .firstOrNull()
            ?.getOrNull()
            ?.let { it is CollectionRail && it.isKidsContent }
            ?: return Result.Failure(DeeplinkException.DeeplinkAssetNotFoundException(deeplinkUri, deeplinkData.origin))

        return Result.Success(
            DeeplinkPayload.Collection(
                deeplinkData,
                assetId,
                isKidsCollection,
            ),
        )
    }

    private suspend fun fetchGameDataFromDeeplink(
        deeplinkUri: String,
        deeplinkData: DeeplinkData,
    ): Result<DeeplinkPayload, DeeplinkException> {
        // Games links need at least one of the two game flags to be on.
        if (!featureFlags.isAnyEnabled(FeatureFlag2.Games, FeatureFlag2.GamesDeeplink)) {
            return Result.Failure(DeeplinkException.DeeplinkDisabledException(deeplinkUri, deeplinkData.origin))
        }

        val assetId = (deeplinkData.assetId)
            ?: return Result.Failure(DeeplinkException.NoDeeplinkDataException(Uri.parse(deeplinkUri)))

        // Only the first emission is read. A node that is not an AssetListResponse is treated the
        // same as a missing one.
        val gameAsset: AssetListResponse? = getFreshNode.execute(assetId)
            .firstOrNull()
            ?.getOrNull() as? AssetListResponse
        // A game needs a title to succeed. The URL prefers externalUrl, then uri, then an empty
        // string, and missing features become an empty list. A game without a title fails without
        // showing a notification.
        return gameAsset?.let { game ->
            game.title?.let { title ->
                Result.Success(
                    DeeplinkPayload.Game(
                        url = game.externalUrl ?: game.uri.orEmpty(),
                        name = title,
                        contentExperienceFeatures = game.contentExperienceFeatures ?: emptyList(),
                        data = deeplinkData,
                    ),
                )
            } ?: Result.Failure(DeeplinkException.DeeplinkAssetNotFoundException(deeplinkUri, deeplinkData.origin))
        } ?: run {
            // This path covers a node that was not found at all, which is the only game case that
            // also shows the generic error title.
            deeplinkInAppNotificationEmitter.onTitle(labels.getString(LabelStringIds.deeplinkGenericError))
            Result.Failure(DeeplinkException.DeeplinkAssetNotFoundException(deeplinkUri, deeplinkData.origin))
        }
    }

    private suspend fun fetchGroupDataFromDeeplink(
        deeplinkUri: String,
        deeplinkData: DeeplinkData,
    ): Result<DeeplinkPayload, DeeplinkException> {
        val assetId = (deeplinkData.assetId)
            ?: return Result.Failure(DeeplinkException.NoDeeplinkDataException(Uri.parse(deeplinkUri)))
        // A loaded page that is not a Group2 still succeeds, with the kids flag set to false. Only
        // a null page or a failed result is rejected.
        val group = getFreshPage.getPage(
            assetId,
        )?.getOrNull()
            ?.let {
                if (it is Group2) {
                    it.isKidsContent
                } else {
                    false
                }
            } ?: return Result.Failure(DeeplinkException.DeeplinkAssetNotFoundException(deeplinkUri, deeplinkData.origin))
        return Result.Success(
            DeeplinkPayload.Group(
                deeplinkData,
                assetId,
                null,
                group,
            ),
        )
    }

    /**
     * Resolves the indices a vertical video player needs: which group tile in the asset's rail,
     * and which playlist within that group.
     */
    private suspend fun fetchVerticalPlaylistFromDeeplink(
        deeplinkUri: String,
        deeplinkData: DeeplinkData,
    ): Result<DeeplinkPayload, DeeplinkException> {
        // All three ids are required; the first one missing ends with NoDeeplinkDataException.
        val assetId = (deeplinkData.assetId)
            ?: return Result.Failure(DeeplinkException.NoDeeplinkDataException(Uri.parse(deeplinkUri)))
        val groupId = (deeplinkData.groupId)
            ?: return Result.Failure(DeeplinkException.NoDeeplinkDataException(Uri.parse(deeplinkUri)))
        val playlistId = (deeplinkData.playlistId)
            ?: return Result.Failure(DeeplinkException.NoDeeplinkDataException(Uri.parse(deeplinkUri)))

        // Expands up to 100 tiles, so a group tile beyond that count would not be found.
        val collection = getFreshRail(RailDefinition.ContentId.create(assetId), null, null, expandedTileCount = 100)
            .firstOrNull()
            ?.getOrNull() as? CollectionRail
            ?: return Result.Failure(DeeplinkException.DeeplinkAssetNotFoundException(deeplinkUri, deeplinkData.origin))

        // Position of the group tile inside the asset's rail
        val selectedRailIndex = collection.tiles.indexOfFirst { tile ->
            (tile as? LazyItem.LoadedItem<Content>)?.value?.atomId?.value == groupId
        }
        if (selectedRailIndex < 0) {
            return Result.Failure(DeeplinkException.DeeplinkAssetNotFoundException(deeplinkUri, deeplinkData.origin))
        }

        // Position of the playlist inside the group's rail; 0 when that rail can't be loaded
        val selectedPlaylist = getFreshRail(RailDefinition.ContentId.create(groupId), null, null, expandedTileCount = 100)
            .firstOrNull()
            ?.getOrNull()
        // indexOfFirst returns -1 rather than null when the rail loads but no tile key equals
        // playlistId, so the elvis fallback to 0 applies only when the rail is missing or not a
        // CollectionRail.
        val selectedPlaylistIndex = (selectedPlaylist as? CollectionRail)
            ?.tiles
            ?.indexOfFirst { tile -> tile.key == playlistId }
            ?: 0

        return Result.Success(
            DeeplinkPayload.VerticalPlaylist(
                deeplinkData,
                selectedPlaylistIndex,
                selectedRailIndex,
            ),
        )
    }

    /**
     * Generic path for NonAsset links; a successful payload is passed through unchanged.
     */
    private suspend fun continueWithDeeplink(
        deeplinkUri: String,
        deeplinkData: DeeplinkData,
    ): Result<DeeplinkPayload, DeeplinkException> = when (val payload = fetchAssetFromDeeplinkDataUseCase.execute(DeeplinkDataUseCase.Params(deeplinkData))) {
        is Result.Failure -> {
            // On failure the user sees the generic error title and an InternalError tracking event
            // is recorded. The InvalidUriException that reportInternalError returns is discarded
            // in favour of the not-found failure.
            deeplinkInAppNotificationEmitter.onTitle(labels.getString(LabelStringIds.deeplinkGenericError))
            reportInternalError(deeplinkUri)
            Result.Failure(DeeplinkException.DeeplinkAssetNotFoundException(deeplinkUri, deeplinkData.origin))
        }

        is Result.Success ->
            Result.Success(payload.value)
    }

    /**
     * Wraps the asset payload in a success result; it is the last step for assets that passed the
     * availability check.
     */
    private fun routeAssetPayload(payload: DeeplinkPayload.Asset): Result<DeeplinkPayload, DeeplinkException> =
        when (payload.data.dataType) {
            DeeplinkDataType.SERIES, DeeplinkDataType.EPISODE -> {
                Result.Success(payload)
            }

            else -> {
                Result.Success(payload)
            }
        }

    private fun trackPdpAddWatchlist(data: DeeplinkData) {
        // Only links whose action was adding to the watchlist emit this event. In this file it is
        // called solely when the asset is no longer available.
        if (data.actionType == DeeplinkActionType.PdpAddWatchlist) {
            analytics.onEvent(AddToWatchlist(data.toAnalyticsEvent()))
        }
    }

    /**
     * Shared by the localisation check: shows the generic error title and returns a
     * service-unavailable failure.
     */
    private fun reportUnknownDeeplinkError(): Result<DeeplinkPayload, DeeplinkException> {
        deeplinkInAppNotificationEmitter.onTitle(labels.getString(LabelStringIds.deeplinkGenericError))
        return Result.Failure(DeeplinkException.DeeplinkServiceUnavailableException())
    }

    private fun reportInternalError(deeplinkUri: String): Result<DeeplinkPayload, DeeplinkException> {
        // Records the InternalError tracking event before building the InvalidUriException that
        // callers may return or ignore.
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "InternalError",
            attributes = mapOf(
                "partnerName" to partnerUseCase,
                "commerceDeeplink" to true,
            ),
        )

        return Result.Failure(DeeplinkException.InvalidUriException(deeplinkUri, null, null))
    }

    companion object {
        /**
         * Used as milliseconds by withTimeoutOrNull, giving the queued asset lookup at most 50 ms.
         */
        private const val BINGE_RAIL_TIMEOUT = 50L
    }
}
