/*
 * Builds a Store5 store that loads an AdPayload for each GetSamInput key from the SAM ad
 * requester. The fetcher forwards the input's fields to fetchSamConfig and converts the returned
 * Result into a FetcherResult through mapSamStoreResponse. The store is bound to the caller's
 * CoroutineScope.
 */
package com.galratec.feature.sam.impl.store

import ads2.AdPayload
import app.ads.mapping.toAdList
import app.optional.valueOrNull
import com.dortano.core.repository.extensions.toStoreResponse
import result.Result
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import sam.SamAdRequester
import sam.dto.SamResponse
import sam2.SamResponseException
import ui.GetSamInput
import java.util.Optional

class SamStoreModule {
    fun provideGetSamStore(
        scope: CoroutineScope,
        networkDataSource: SamAdRequester,
    ): Store<GetSamInput, AdPayload> {
        // Fetcher.ofResult lets the lambda return a FetcherResult directly, so failures reach
        // collectors as FetcherResult.Error values. In the fetchSamConfig call, the first sixteen
        // arguments are positional and must follow that method's parameter order. The named ones
        // that follow can be reordered freely.
        return StoreBuilder.from(
            fetcher =
            Fetcher.ofResult { params: GetSamInput ->
                networkDataSource
                    .fetchSamConfig(
                        params.platform,
                        params.appName,
                        params.appVersion,
                        params.appBuild,
                        params.adType,
                        params.variantId,
                        params.deviceAdvertisingId,
                        params.deviceAdvertisingTrackingConsent,
                        params.obfuscatedFreewheelProfileId,
                        params.obfuscatedFreewheelPersonaId,
                        params.accountSegment,
                        params.contentSegment,
                        params.personaSegment,
                        params.bidContext,
                        params.usPrivacy,
                        params.gdprConsentString,
                        gpp = params.gpp,
                        gppSid = params.gppSid,
                        coppaApplies = params.coppaApplies,
                        gdprApplies = params.gdprApplies,
                        adServerContentId = params.adServerContentId,
                        playerWidthPixels = params.playerWidthPixels,
                        playerHeightPixels = params.playerHeightPixels,
                        locationLatitude = params.locationLatitude,
                        locationLongitude = params.locationLongitude,
                        streamType = params.streamType,
                        streamSubType = params.streamSubType,
                        channelName = params.channelName,
                        playlistName = params.playlistName,
                        playlistClipPosition = params.playlistClipPosition,
                        preferredSubtitleLanguages = params.preferredSubtitleLanguages,
                        preferredAudioLanguages = params.preferredAudioLanguages,
                        audioLanguage = params.audioLanguage,
                        subtitleLanguage = params.subtitleLanguage,
                        uiLanguage = params.uiLanguage,
                        multiplayer = params.multiplayer,
                        contentExperience = params.contentExperience,
                    ).mapSamStoreResponse()
            },
        ).scope(scope).build()
    }

    /**
     * A Failure is converted by toStoreResponse. A Success becomes FetcherResult.Error.Exception
     * wrapping SamResponseException when its Optional is empty or toAdList returns null. The
     * exception message is the response's error message, which is null when the Optional was
     * empty.
     */
    private fun Result<Optional<SamResponse>, Throwable>.mapSamStoreResponse(): FetcherResult<AdPayload> {
        return when (this) {
            is Result.Failure -> this.toStoreResponse()
            is Result.Success -> {
                // valueOrNull turns an empty Optional into null, so the missing-response case and
                // the null-list case reach the same elvis branch.
                val samResponse = this.value.valueOrNull()
                samResponse
                    ?.toAdList()
                    ?.let {
                        // Any non-null value from toAdList counts as data, including an empty list
                        // if that is what it returns.
                        FetcherResult.Data(it)
                    } ?: FetcherResult.Error.Exception(
                        SamResponseException(samResponse?.error?.message),
                    )
            }
        }
    }
}
