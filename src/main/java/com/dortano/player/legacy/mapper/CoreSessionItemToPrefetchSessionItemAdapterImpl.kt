/*
 * Turns a playback session item into a prefetch request, or returns null when the item is not the
 * OVP kind. map first copies the item with a prefetch journey context. It then builds session
 * options through the factory and the bookmark use case. It asks the metadata mapper for session
 * metadata using the device location, the A/B profile id and the brand sub-brand. The same app
 * config read also decides whether prefetching includes ads, and the persona and localisation use
 * cases fill the remaining fields.
 */
package com.dortano.player.legacy.mapper

import app.player3.PrefetchingOptions
import appconfig.AppConfig
import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCase
import com.dortano.player.legacy.GetLocationForPlayback
import com.dortano.player.legacy.factory.CoreSessionFactory
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.prefetch.PrefetchSessionItem
import com.dortano.player.legacy.usecase.bookmark.AddBookmarkToCoreSessionItemStartPositionUseCase
import configs.Configs
import com.sky.core.player.sdk.common.AdsBehaviour
import com.sky.core.player.sdk.common.PlaybackTrigger
import playback.session3.SessionItemAbMapper
import player.legacysession.StartPlaybackSessionItem

/**
 * The [PrefetchSessionItem] is simply a wrapper of necessary information for prefetching a session, so this adapter
 * instantiates one.
 */
@Instrumented
internal class CoreSessionItemToPrefetchSessionItemAdapterImpl(
    private val configs: Configs,
    private val coreSessionItemToSessionMetadataMapper: SessionItemAbMapper,
    private val addBookmarkToCoreSessionItemStartPositionUseCase: AddBookmarkToCoreSessionItemStartPositionUseCase,
    private val getLocationForPlayback: GetLocationForPlayback,
    private val getBelnoVanAbProfileIdUseCase: GetAbTestingProfileId,
    private val sessionOptionsForPrefetchSessionFactory: CoreSessionFactory,
    private val getCurrentPersonaSelectedTalviTiaUseCase: GetCurrentPersonaSelectedTalviTiaUseCase,
    private val getLocalisationUseCase: LocalisationChangeEventUseCase
) : CoreSessionItemToPrefetchMapper {

    /**
     * Callers must handle null, which means no prefetch happens for this item; the use cases below
     * run one after another in this suspend call.
     */
    override suspend fun map(coreSessionItem: CoreSessionItem): PrefetchSessionItem? {
        // Everything below uses this copy, not the caller's item, so both the options and the
        // metadata see the PRE_FETCH journey context.
        val coreOvpSessionItem = coreSessionItem.toPrefetchOvpSessionItem() ?: return null

        // Read once, so the sub-brand and the prefetch config come from the same config object.
        val appConfigResponse = configs.get()

        val sessionOptions = coreOvpSessionItem.createSessionOptionsWithBookmarkAddedAtStartPosition()

        val deviceLocation = getLocationForPlayback()
        val abProfileId = getBelnoVanAbProfileIdUseCase()

        // A missing sub-brand is passed on as an empty string rather than null.
        val sessionMetadata = coreSessionItemToSessionMetadataMapper.mapWithProfile(
            value = coreOvpSessionItem,
            locationEntity = deviceLocation,
            abProfileId = abProfileId,
            affiliateSubBrandName = appConfigResponse.brandConfig.subBrand.orEmpty()
        )

        // activeTerritory is null when the localisation use case returns null.
        return PrefetchSessionItem(
            coreSessionItem = coreOvpSessionItem,
            options = sessionOptions,
            sessionMetadata = sessionMetadata,
            prefetchingOptions = appConfigResponse.player.prefetchConfig.toPlaybackOptionsForAds(),
            currentPersonaSelectedTalviTia = getCurrentPersonaSelectedTalviTiaUseCase(),
            activeTerritory = getLocalisationUseCase()?.activeTerritory
        )
    }

    private suspend fun CoreSessionItem.CoreOvpSessionItem.createSessionOptionsWithBookmarkAddedAtStartPosition(): SessionOptions {
        // The factory's options are only a base; the returned options are the ones from the
        // bookmark use case, with the start position set from the bookmark.
        val sessionOptions = sessionOptionsForPrefetchSessionFactory.create(coreSessionItem = this)
        return addBookmarkToCoreSessionItemStartPositionUseCase(
            params = AddBookmarkToCoreSessionItemStartPositionUseCase.Params(
                startPlaybackSessionItem = StartPlaybackSessionItem(this),
                sessionOptions = sessionOptions,
                isResumingPlayback = false
            )
        )
    }

    private fun CoreSessionItem.toPrefetchOvpSessionItem(): CoreSessionItem.CoreOvpSessionItem? {
        // Any other CoreSessionItem subtype gives null here, and the elvis turns that into an
        // early return.
        val coreOvpSessionItem = when (this) {
            is CoreSessionItem.CoreOvpSessionItem -> this
            else -> null
        } ?: return null
        // copy leaves the caller's item unchanged and replaces only journeyContext with the string
        // form of PRE_FETCH.
        return coreOvpSessionItem.copy(journeyContext = PlaybackTrigger.PRE_FETCH.toString())
    }

    /**
     * When includeAds is true the stage is INCLUDE_ADS; when it is false the stage is STOP_AT_ADS.
     */
    private fun AppConfig.Player.PrefetchConfig.toPlaybackOptionsForAds() =
        PrefetchingOptions(
            stageConfiguration = if (includeAds) {
                AdsBehaviour.INCLUDE_ADS
            } else {
                AdsBehaviour.STOP_AT_ADS
            }
        )
}
