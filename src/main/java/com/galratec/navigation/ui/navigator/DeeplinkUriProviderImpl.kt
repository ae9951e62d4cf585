/*
 * Turns navigation requests into Android Uris that carry serialized routes, so that a screen can
 * be opened through the deep-link path. Most requests go through buildDeeplinkUri, which wraps a
 * MainNavigationDestination in either a StartupRoute or a LegacyStartupRoute, depending on the
 * StartupCompose flag. Detail, series and player requests serialize a PdpActivityRoute or
 * PlayerActivityRoute directly instead. Every Uri comes from the toUri extension, which serializes
 * the route under a fixed base address followed by the route class's simple name. Feature flags
 * and configs are read on each call, so every result follows their current values, and
 * getServiceUri and getIxviRixUri also call use cases before they choose a route.
 */
package com.galratec.navigation.ui.navigator

import android.net.Uri
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.EmptyAsset
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.account.usecase.IsAccountFlagUseCase
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase
import com.dortano.feature.channels.repository.SelectChannelEvent
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.feature.ixvirix.ui.model.AddOnPanelConfiguration
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import com.dortano.legacy.deeplinks.models.DeeplinkProductFilterData
import com.dortano.legacy.monolith.main.toAddOnPanelConfiguration
import com.dortano.legacy.monolith.main.toIxviRixConfiguration
import com.dortano.player.model.session.PlaybackOrigin
import deeplink2.DeeplinkUriResolver
import app.navigation5.Destination.AccountDestination
import app.navigation5.Destination.SubscriptionDestination
import pdp.series.Episode
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.serialization.KSerializer
import app.pdp.PdpActivityRoute
import app.playback.session.createOvpSessionItem
import app.player.PlayerActivityRoute
import provider.ConfigsProvider
import navigation3.RouteUrlBuilder
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Keeps no mutable state of its own, so one instance can build any number of Uris, each from the
 * flags, config values and use case results current at that call.
 */
class DeeplinkUriProviderImpl(
    private val featureFlags: FeatureFlags,
    private val selectChannelEventUseCase: SelectChannelEventUseCase,
    private val isAccountFreeUseCase: IsAccountFlagUseCase,
    private val isSamePartnerPurchaseBilledUseCase: IsSamePartnerPurchaseBilledUseCase,
    private val configs: ConfigsProvider
) : DeeplinkUriResolver {

    /**
     * Opens a Group destination, passing targetRailLinkId through unchanged, null included.
     */
    override fun getRailUri(groupId: String, targetRailLinkId: String?): Uri {
        return buildDeeplinkUri(
            deeplinkNavigation = DeeplinkNavigation.Default,
            destination = MainNavigationDestination.Group(
                groupId = groupId,
                targetRailLinkId = targetRailLinkId
            )
        )
    }

    /**
     * Resolves to the Channels destination with default deep-link navigation and no
     * targeted-offers event.
     */
    override suspend fun getHomeUri(): Uri = buildDeeplinkUri(
        deeplinkNavigation = DeeplinkNavigation.Default,
        destination = MainNavigationDestination.Channels
    )

    override fun getCollectionUri(collectionId: String): Uri {
        return buildDeeplinkUri(
            deeplinkNavigation = DeeplinkNavigation.Default,
            destination = MainNavigationDestination.Collection(collectionId)
        )
    }

    /**
     * Builds a Programme detail route whose autoplayTimeout is the configured millisecond value
     * when autoplay is true and 0 otherwise; for example, a configured 5000 gives 5000, and
     * autoplay false gives 0.
     */
    override suspend fun getAssetUri(asset: ItemBasicDetails, addToWatchlist: Boolean, autoplay: Boolean): Uri {
        val autoplayTimeoutMillis = autoplayStartPosition(autoplay)
        val pdpType = PdpType.Programme
        return PdpActivityRoute(
            itemBasicDetails = asset,
            autoplayTimeout = autoplayTimeoutMillis,
            addToWatchlist = addToWatchlist,
            pdpType = pdpType
        ).toUri(PdpActivityRoute.serializer())
    }

    /**
     * Matches getAssetUri in every respect except that the route's pdpType is Sle rather than
     * Programme.
     */
    override suspend fun getAssetUriForPlayback(asset: ItemBasicDetails, addToWatchlist: Boolean, autoplay: Boolean): Uri {
        val autoplayTimeoutMillis = autoplayStartPosition(autoplay)
        val pdpType = PdpType.Sle
        return PdpActivityRoute(
            itemBasicDetails = asset,
            autoplayTimeout = autoplayTimeoutMillis,
            addToWatchlist = addToWatchlist,
            pdpType = pdpType
        ).toUri(PdpActivityRoute.serializer())
    }

    override suspend fun getServiceUri(serviceKey: String, autoplay: Boolean): Uri {
        // The ChannelsEnabled flag decides whether a channel selection event is issued at all;
        // both branches resolve to the Channels destination.
        return if (featureFlags.isEnabled(FeatureFlag.ChannelsEnabled)) {
            val autoplayTimeout = if (autoplay) {
                // Converts the configured milliseconds into a Duration, so a configured 3000
                // becomes three seconds; without autoplay the event carries Duration.ZERO.
                configs.get().autoplayTimeoutMillis.toDuration(DurationUnit.MILLISECONDS)
            } else {
                Duration.ZERO
            }
            // The event is handed to the use case before the Uri is built, so it is issued even if
            // the returned Uri is never opened.
            selectChannelEventUseCase(
                SelectChannelEventUseCase.Params(SelectChannelEvent(serviceKey, autoplayTimeout = autoplayTimeout))
            )
            buildDeeplinkUri(
                deeplinkNavigation = DeeplinkNavigation.Default,
                destination = MainNavigationDestination.Channels
            )
        } else {
            // With the flag off, no channel event is sent and the startup route instead has
            // sendTargetedOffersEvent set to true.
            buildDeeplinkUri(
                deeplinkNavigation = DeeplinkNavigation.Default,
                destination = MainNavigationDestination.Channels,
                sendTargetedOffersEvent = true
            )
        }
    }

    /**
     * The content id becomes the player route's playlistId; neither the startup routes nor the
     * StartupCompose flag are involved.
     */
    override suspend fun getContentUri(contentId: String): Uri = PlayerActivityRoute(
        playlistId = contentId
    ).toUri(PlayerActivityRoute.serializer())

    /**
     * Builds a Series detail route without an autoplayTimeout argument, so the route's own default
     * value applies.
     */
    override suspend fun getWatchlistUri(asset: ItemBasicDetails, addToWatchlist: Boolean): Uri = PdpActivityRoute(
        itemBasicDetails = asset,
        pdpType = PdpType.Series,
        addToWatchlist = addToWatchlist
    ).toUri(PdpActivityRoute.serializer())

    /**
     * Opens a BrowseTopSection destination, passing targetRailLinkId through unchanged, null
     * included.
     */
    override fun getSectionUri(sectionId: String, targetRailLinkId: String?): Uri {
        return buildDeeplinkUri(
            deeplinkNavigation = DeeplinkNavigation.Default,
            destination = MainNavigationDestination.BrowseTopSection(
                sectionId = sectionId,
                targetRailLinkId = targetRailLinkId
            )
        )
    }

    /**
     * Resolves to the Downloads destination with sendTargetedOffersEvent set to true.
     */
    override suspend fun getSearchUri(): Uri {
        return buildDeeplinkUri(
            deeplinkNavigation = DeeplinkNavigation.Default,
            destination = MainNavigationDestination.Downloads,
            sendTargetedOffersEvent = true
        )
    }

    /**
     * The Game destination receives url, name and the features list exactly as given.
     */
    override fun getExternalUri(url: String, name: String, contentExperienceFeatures: List<String>): Uri {
        return buildDeeplinkUri(
            deeplinkNavigation = DeeplinkNavigation.Default,
            destination = MainNavigationDestination.Game(url, name, contentExperienceFeatures)
        )
    }

    override suspend fun getEpisodeUri(
        episode: Episode,
        transitionToCollectionsArea: Boolean,
        addToWatchlist: Boolean,
        autoplay: Boolean
    ): Uri {
        // Placeholder asset carrying the episode's series id and series endpoint
        val itemBasicDetails = EmptyAsset(
            providerSeriesId = episode.providerSeriesId,
            endpoint = episode.seriesEndpoint
        )
        // Uses the same helper as the asset routes, so the timeout is the configured milliseconds
        // with autoplay and 0 without it.
        val autoplayTimeoutMillis = autoplayStartPosition(autoplay)
        return PdpActivityRoute(
            currentEpisode = episode,
            transitionToCollectionsArea = transitionToCollectionsArea,
            addToWatchlist = addToWatchlist,
            itemBasicDetails = itemBasicDetails,
            autoplayTimeout = autoplayTimeoutMillis,
            pdpType = PdpType.Series
        ).toUri(PdpActivityRoute.serializer())
    }

    override suspend fun getMyAccountUri(myAccountDirection: AccountDestination): Uri {
        // Only DraroRel opens the plans screen; every other account destination falls back
        // to settings.
        val mainNavigationDestination = when (myAccountDirection) {
            is AccountDestination.DraroRel -> MainNavigationDestination.MyAccountPlans
            else -> MainNavigationDestination.MyAccountSettings
        }

        // Account destinations use Commerce navigation and always request the targeted-offers
        // event.
        return buildDeeplinkUri(
            deeplinkNavigation = DeeplinkNavigation.Commerce,
            destination = mainNavigationDestination,
            sendTargetedOffersEvent = true
        )
    }

    override suspend fun getIxviRixUri(
        ixviRixDirection: SubscriptionDestination,
        deeplinkData: DeeplinkData?
    ): Uri {
        // Commerce screens are reached only when the account is free or a same-partner purchase is
        // billed. Because of the short-circuiting "||", the second use case runs only when the
        // first returns false, and when both return false the result is a plain Home Uri.
        return if (isAccountFreeUseCase.execute() || isSamePartnerPurchaseBilledUseCase.execute()) {
            // An add-on product filter in the deeplink data chooses the add-on panel before
            // ixviRixDirection is looked at.
            if (isAddOnDeeplink(deeplinkData)) {
                val configuration = deeplinkData?.toAddOnPanelConfiguration() ?: AddOnPanelConfiguration()
                buildDeeplinkUri(
                    deeplinkNavigation = DeeplinkNavigation.Commerce,
                    destination = MainNavigationDestination.AddOnPanel(configuration = configuration)
                )
            } else {
                val configuration = deeplinkData?.toIxviRixConfiguration() ?: IxviRixConfiguration()
                // Only SubscriptionDestination.Monthly leads to the monthly screen, and every
                // other direction leads to the annual one; the configuration falls back to
                // defaults when deeplinkData is null.
                when (ixviRixDirection) {
                    is SubscriptionDestination.Monthly -> buildDeeplinkUri(
                        deeplinkNavigation = DeeplinkNavigation.Commerce,
                        destination = MainNavigationDestination.IxviRixMonthly(configuration = configuration)
                    )

                    else -> buildDeeplinkUri(
                        deeplinkNavigation = DeeplinkNavigation.Commerce,
                        destination = MainNavigationDestination.IxviRixAnnual(configuration = configuration)
                    )
                }
            }
        } else {
            buildDeeplinkUri(
                deeplinkNavigation = DeeplinkNavigation.Default,
                destination = MainNavigationDestination.Home
            )
        }
    }

    /**
     * Passes railId and both indices into the VerticalPlaylist destination without checking them.
     */
    override fun getPlaylistClipUri(railId: String, playlistIndex: Int, clipIndex: Int): Uri {
        return buildDeeplinkUri(
            deeplinkNavigation = DeeplinkNavigation.Default,
            destination = MainNavigationDestination.VerticalPlaylist(
                railId = railId,
                playlistIndex = playlistIndex,
                clipIndex = clipIndex
            )
        )
    }

    override suspend fun getPlayerUri(videoMetaData: VideoMetaData, origin: DeeplinkOrigin): Uri {
        // Because this when is used as an expression, it must cover every DeeplinkOrigin, so any
        // new origin needs a PlaybackOrigin mapping here.
        val playbackOrigin = when (origin) {
            DeeplinkOrigin.External -> PlaybackOrigin.Deeplink.External
            DeeplinkOrigin.PlayerTorviVik -> PlaybackOrigin.Deeplink.TorviVik
            DeeplinkOrigin.Downloads -> PlaybackOrigin.Downloads
        }

        // Builds the player route from a session item created from the metadata together with the
        // mapped playback origin.
        return PlayerActivityRoute(
            coreSessionItem = createOvpSessionItem(
                videoMetaData = videoMetaData,
                origin = playbackOrigin
            )
        ).toUri(PlayerActivityRoute.serializer())
    }

    /**
     * Resolves to Home with the caller's flag; for example, false gives a Home Uri that requests
     * no targeted-offers event.
     */
    override suspend fun getTargetedOffersUri(sendTargetedOffersEvent: Boolean): Uri = buildDeeplinkUri(
        deeplinkNavigation = DeeplinkNavigation.Default,
        destination = MainNavigationDestination.Home,
        sendTargetedOffersEvent = sendTargetedOffersEvent
    )

    /**
     * Every call in this class leaves notification null, and each one passes an explicit
     * deeplinkNavigation instead of relying on the None default.
     */
    private fun buildDeeplinkUri(
        deeplinkNavigation: DeeplinkNavigation = DeeplinkNavigation.None,
        destination: MainNavigationDestination? = null,
        sendTargetedOffersEvent: Boolean = false,
        notification: InAppNotification? = null
    ) = if (featureFlags.isEnabled(feature = FeatureFlag.StartupCompose)) {
        // Both branches pass the same four values, so the only difference is which route class
        // gets serialized; the flag is read again on every call.
        StartupRoute(
            deeplinkNavigation = deeplinkNavigation,
            destination = destination,
            sendTargetedOffersEvent = sendTargetedOffersEvent,
            notification = notification
        ).toUri(StartupRoute.serializer())
    } else {
        LegacyStartupRoute(
            deeplinkNavigation = deeplinkNavigation,
            destination = destination,
            sendTargetedOffersEvent = sendTargetedOffersEvent,
            notification = notification
        ).toUri(LegacyStartupRoute.serializer())
    }

    private fun isAddOnDeeplink(deeplinkData: DeeplinkData?): Boolean {
        // A null deeplinkData or a null productFilterData makes the safe-call chain yield null,
        // which does not equal AddOn, so the result is false.
        return deeplinkData?.productFilterData?.kind == DeeplinkProductFilterData.Kind.AddOn
    }

    /**
     * Returns the configured autoplay timeout in milliseconds when autoplay is true and 0
     * otherwise; the three PdpActivityRoute builders pass this value as autoplayTimeout.
     */
    private fun autoplayStartPosition(autoplay: Boolean): Long {
        return if (autoplay) {
            configs.get().autoplayTimeoutMillis
        } else {
            0
        }
    }

    // Serializes the route into a navigation Uri named after the route class
    private inline fun <reified T : Any> T.toUri(serializer: KSerializer<T>): Uri = Uri.parse(
        RouteUrlBuilder()
            .buildUrl(this, serializer, "http://www.gst.navigation/" + T::class.simpleName)
            .toString()
    )
}
