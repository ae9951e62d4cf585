/*
 * Builds the user metadata attached to an OVP playback session for advertising. It draws on the
 * session item's ad info, the device advertising id and tracking setting, account, content and
 * persona segments, the binge queue position, an optional geolocation and the stored
 * data-protection consents. The only public entry point gathers all of these in one suspend call.
 * Private extensions convert the geolocation, the consent list and the ad playlist into the
 * player's own types. Site section, caid and the two fw fields are always sent as null.
 */
package com.dortano.player.legacy.mapper

import android.location.Location
import app.consent.DataProtectionConsent
import app.consent.DataProtectionScope
import app.playback3.PlaylistData
import app.playback3.PrivacyRegulation
import app.player3.UserMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.location.GeoLocation
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import com.dortano.feature.advertising.usecase.GetAdvertisingIdUseCase
import com.dortano.feature.advertising.usecase.GetLimitedAdTrackingEnabledUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.lib.onetrust.usecase.GetDataProtectionConsentUseCase
import com.dortano.player.legacy.model.session.AdInfo
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.binge.BingeQueueIndexUseCase
import playback.session3.OvpLocationSessionMapper

@Instrumented
internal class CoreOvpSessionItemToUserMetadataMapperImpl(
    private val getAdvertisingIdUseCase: GetAdvertisingIdUseCase,
    private val getAdvertisingIdTypeUseCase: GetAdvertisingIdTypeUseCase,
    private val isLimitedAdTrackingEnabledUseCase: GetLimitedAdTrackingEnabledUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val getBingeCountUseCase: BingeQueueIndexUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getDataProtectionConsentUseCase: GetDataProtectionConsentUseCase
) : OvpLocationSessionMapper {

    override suspend fun mapLocation(
        value: CoreSessionItem.CoreOvpSessionItem,
        locationEntity: GeoLocation?
    ): UserMetadata {
        // Every use case runs again on each call, so nothing is cached between sessions. A missing
        // brand, advertising id or id type becomes an empty string rather than null. Tracking
        // consent is the opposite of the limited-ad-tracking flag, so limited tracking turned on
        // sends false.
        return UserMetadata(
            brand = value.adInfo.brand ?: "",
            coppaApplies = value.adInfo.coppaApplies,
            deviceAdvertisingId = getAdvertisingIdUseCase.execute() ?: "",
            deviceAdvertisingIdType = getAdvertisingIdTypeUseCase.execute() ?: "",
            deviceAdvertisingTrackingConsent = !isLimitedAdTrackingEnabledUseCase.execute(),
            bingeCount = getBingeCountUseCase(value),
            isMiniPlayer = value.hudType.isMiniPlayer,
            accountSegment = getAccountSegmentsUseCase.execute(),
            contentSegment = getContentSegmentsUseCase.execute(),
            personaSegment = getCurrentPersonaUseCase()?.segments?.map { it.name.uppercase() } ?: emptyList(),
            playlist = value.adInfo.playlist?.toAdPlaylistInfo(),
            location = locationEntity?.toLocation(),
            siteSection = null,
            caid = null,
            fwVcid2 = null,
            fwCuratorId = null,
            dataProtection = getDataProtectionConsentUseCase.execute().toPrivacyConsentMap()
        )
    }

    /**
     * `this@toLocation` is needed because inside `apply` a bare `latitude` means the Location's
     * own property. Only latitude and longitude are copied, and every other Location field keeps
     * its default.
     */
    private fun GeoLocation.toLocation() = Location("").apply {
        latitude = this@toLocation.latitude
        longitude = this@toLocation.longitude
    }

    /**
     * An empty consent list gives null, not an empty map. `associate` keeps the last pair for a
     * repeated key, so with two GDPR consents the second one's string is the one sent. The `when`
     * has no else branch, so a new scope will not compile until it is mapped here.
     */
    private fun List<DataProtectionConsent>.toPrivacyConsentMap(): Map<PrivacyRegulation, Map<PrivacyRegulation.PrivacyConsentKey, Any>>? {
        if (isEmpty()) return null
        return associate {
            when (it.dataProtectionScope) {
                DataProtectionScope.GDPR -> PrivacyRegulation.GDPR to mapOf(
                    PrivacyRegulation.PrivacyConsentKey.GDPRConsentStringKey to it.dataProtectionString
                )
                DataProtectionScope.US_PRIVACY -> PrivacyRegulation.US_PRIVACY to mapOf(
                    PrivacyRegulation.PrivacyConsentKey.USPrivacyKey to it.dataProtectionString
                )
            }
        }
    }

    /**
     * A missing playlist identifier is sent as "N/A", while the position is passed on unchanged.
     */
    private fun AdInfo.Playlist.toAdPlaylistInfo(): PlaylistData = PlaylistData(
        playlistIdentifier = identifier ?: "N/A",
        positionInPlaylist = positionIn
    )

    companion object
}
