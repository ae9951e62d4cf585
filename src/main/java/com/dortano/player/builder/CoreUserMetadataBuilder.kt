/*
 * Assembles the user and device metadata for one playback item and session into a single
 * UserMetadata value. The suspend invoke fills each field by calling an injected use case or
 * helper, or by reading the item's metadata or the session. Three private helpers convert the
 * device location, the privacy consents and the playlist context into the shapes UserMetadata
 * takes. The builder keeps no state between calls, so every call reads fresh values.
 */
package com.dortano.player.builder

import android.location.Location
import app.appinfo.FeatureSupport
import app.consent.DataProtectionConsent
import app.consent.DataProtectionScope
import app.playback.PlaybackItem
import app.playback3.PlaylistData
import app.playback3.PrivacyRegulation
import app.playback3.PrivacyRegulation.PrivacyConsentKey
import app.player3.UserMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.location.LocationFlowProvider
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import com.dortano.feature.advertising.usecase.GetAdvertisingIdUseCase
import com.dortano.feature.advertising.usecase.GetLimitedAdTrackingEnabledUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.lib.onetrust.usecase.GetDataProtectionConsentUseCase
import com.dortano.player.helper.MetadataHelper
import com.dortano.player.models.Session
import connectivity.isMobileDataConnected
import kotlinx.coroutines.flow.first

@Instrumented
class CoreUserMetadataBuilder(
    private val metadataHelper: MetadataHelper,
    private val getAdvertisingIdUseCase: GetAdvertisingIdUseCase,
    private val getAdvertisingIdTypeUseCase: GetAdvertisingIdTypeUseCase,
    private val isLimitedAdTrackingEnabledUseCase: GetLimitedAdTrackingEnabledUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getDataProtectionConsentUseCase: GetDataProtectionConsentUseCase,
    private val permissionsInfo: FeatureSupport,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
    private val getLocation: LocationFlowProvider
) {

    /**
     * Each field is computed in argument order, one call at a time, so a suspending source such as
     * the location lookup delays the whole result until it returns.
     */
    suspend operator fun invoke(
        playbackItem: PlaybackItem,
        session: Session
    ): UserMetadata {
        return UserMetadata(
            brand = playbackItem.metadata?.channel?.name.orEmpty(),
            coppaApplies = metadataHelper.shouldApplyCoppa(playbackItem.metadata?.privacyRestrictions),
            deviceAdvertisingId = getAdvertisingIdUseCase.execute().orEmpty(),
            deviceAdvertisingIdType = getAdvertisingIdTypeUseCase.execute().orEmpty(),
            deviceAdvertisingTrackingConsent = !isLimitedAdTrackingEnabledUseCase.execute(),
            null,
            isMiniPlayer = false,
            accountSegment = getAccountSegmentsUseCase.execute(),
            contentSegment = getContentSegmentsUseCase.execute(),
            personaSegment = getCurrentPersonaUseCase.invoke()?.segments?.map { it.name } ?: emptyList(),
            playlist = session.info.playlistContext.toPlaylistInfo(),
            location = getPlaybackLocation(),
            siteSection = null,
            fwVcid2 = null,
            fwCuratorId = null,
            caid = playbackItem.metadata?.campaign?.trackingId,
            dataProtection = getDataProtectionConsentUseCase.execute().buildConsentMap()

        )
    }

    // Location is only resolved when permitted and while on mobile data.
    private suspend fun getPlaybackLocation(): Location? {
        if (!permissionsInfo.isAvailable) return null

        // Only the current network status is taken with first, so a later switch to mobile data
        // does not refresh a result already built.
        val isMobileDataConnected = getNetworkConnectionUseCase().first().isMobileDataConnected()
        return if (isMobileDataConnected) {
            // A failed location result becomes null via getOrNull, and only latitude and longitude
            // are copied into the new Location, leaving its other fields at their defaults.
            getLocation.invoke().first().getOrNull()?.let {
                Location("").apply {
                    latitude = it.latitude
                    longitude = it.longitude
                }
            }
        } else {
            null
        }
    }

    private fun List<DataProtectionConsent>.buildConsentMap(): Map<PrivacyRegulation, Map<PrivacyConsentKey, Any>>? {
        // An empty consent list gives null rather than an empty map.
        if (isEmpty()) return null
        // associate keeps the last entry for a repeated key, so two GDPR consents leave only the
        // second one's string under GDPR.
        return associate {
            // The when must list every DataProtectionScope value, since its result becomes the map
            // entry.
            when (it.dataProtectionScope) {
                DataProtectionScope.GDPR -> {
                    PrivacyRegulation.GDPR to mapOf(PrivacyConsentKey.GDPRConsentStringKey to it.dataProtectionString)
                }
                DataProtectionScope.US_PRIVACY -> {
                    PrivacyRegulation.US_PRIVACY to mapOf(PrivacyConsentKey.USPrivacyKey to it.dataProtectionString)
                }
            }
        }
    }

    /**
     * A null receiver, or any context other than InPlaylist, gives null.
     */
    private fun Session.Info.PlaylistContext?.toPlaylistInfo(): PlaylistData? {
        return if (this is Session.Info.PlaylistContext.InPlaylist) {
            PlaylistData(
                playlistIdentifier = data.name,
                positionInPlaylist = data.position
            )
        } else {
            null
        }
    }

}
