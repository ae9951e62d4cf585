/*
 * Builds an ad request from the current persona, account and content segments, advertising
 * identifiers, app and device details, and the caller's playback settings, then streams whatever
 * the fetcher returns for it. fetchAds returns a cold flow, so no use case is called until it is
 * collected. Each collection reads every value again and starts a new fetch. List values are
 * joined with "|" and enum names are lowercased with Locale.ROOT, so the text does not change with
 * the device locale.
 */
package com.galratec.feature.sam.impl.usecase

import app.appinfo.DeviceIdentity
import app.appinfo.FlaggedLabel
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import com.dortano.feature.advertising.usecase.GetLimitedAdTrackingEnabledUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import app.profile.settings.Persona
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import java.util.Locale
import ui.GetSamInput
import common.result.Result
import ads2.AdKind
import ads2.AdPayload
import ads2.StreamType
import app.data.fetch.ContentFetcher
import adsource.AdSource

class GetSamUseCaseImpl(
    private val samRepository: ContentFetcher,
    private val getAdvertisingIdUseCase: GetAdvertisingIdTypeUseCase,
    private val isLimitedAdTrackingEnabledUseCase: GetLimitedAdTrackingEnabledUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val buildInfo: FlaggedLabel,
    private val applicationInfo: DeviceIdentity,
    private val analyticsInfoProvider: IdentifierProvider,
) : AdSource {

    /**
     * Width, height and both selected languages may be null, and they are passed through
     * unchanged.
     */
    override fun fetchAds(
        adType: AdKind,
        adServerContentId: String,
        contentExperience: String?,
        playerWidthPixels: Int?,
        playerHeightPixels: Int?,
        streamType: StreamType,
        audioLanguage: String?,
        subtitleLanguage: String?,
    ): Flow<Result<AdPayload, Throwable>> = flow {
        // The persona is read once and reused for several fields. If it is null, the persona
        // segments and both preferred-language lists become null, while personaId becomes an empty
        // string.
        val currentPersona = getCurrentPersonaUseCase()
        // joinToString turns ["a","b"] into "a|b" and an empty list into "". profileId falls back
        // to "" when there is no public profile or it has no freewheel profile id. clientType and
        // isKids are fixed values here and do not depend on any input.
        val input = GetSamInput(
            accountSegments = getAccountSegmentsUseCase().joinToString("|"),
            appBuildNumber = applicationInfo.rank.toString(),
            appName = analyticsInfoProvider.analyticsId,
            appVersion = applicationInfo.title,
            adType = adType.name.lowercase(Locale.ROOT),
            contentSegments = getContentSegmentsUseCase().joinToString("|"),
            deviceAdvertisingId = getAdvertisingIdUseCase(),
            isLimitedAdTrackingEnabled = isLimitedAdTrackingEnabledUseCase(),
            personaSegments = currentPersona?.segments?.joinToString(
                "|",
            ),
            platform = buildInfo.label.lowercase(Locale.ROOT),
            profileId = getPublicProfileUseCase()?.freewheel?.profileId.orEmpty(),
            personaId = currentPersona?.obfuscatedIds?.get(Persona.Integration.Freewheel).orEmpty(),
            clientType = "client",
            adServerContentId = adServerContentId,
            videoWidthPixels = playerWidthPixels,
            videoHeightPixels = playerHeightPixels,
            streamType = streamType.name.lowercase(Locale.ROOT),
            audioTypePreferredLanguages = currentPersona?.accessibility?.audioPreferredLanguages?.joinToString(
                "|",
            ),
            subtitlesTypePreferredLanguages = currentPersona?.accessibility?.subtitlesPreferredLanguages?.joinToString(
                "|",
            ),
            audioTypeSelectedLanguage = audioLanguage,
            subtitleTypeSelectedLanguage = subtitleLanguage,
            isKids = false,
            contentExperience = contentExperience,
        )
        // A fresh read request skips cached values and fetches anew, and emitAll forwards every
        // Result the fetcher emits to the collector.
        emitAll(
            samRepository.fetch(
                StoreReadRequest.fresh(input),
            ),
        )
    }
}
