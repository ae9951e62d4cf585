/*
 * Builds the player's SessionMetadata from a core session item, and picks the fields by the item's
 * subtype. OVP items get asset analytics, user metadata from the injected location mapper, and an
 * Adobe Media custom property that carries the AB profile id. Download items get asset analytics
 * only, and raw items get neither. Every branch fetches the public profile and the current persona
 * again through the two use cases, so each mapping call runs both suspend lookups. Ids that are
 * missing are stored as empty strings, not left out.
 */
package com.dortano.player.legacy.mapper

import com.dortano.core.location.GeoLocation
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2 as GetPublicProfileUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreDownloadSessionItem
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreOvpSessionItem
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreRawSessionItem
import com.sky.core.player.addon.common.session.AddonName
import app.profile.settings.Persona
import app.player3.SessionMetadata
import playback.session3.OvpLocationSessionMapper
import playback.session3.SessionItemAbMapper
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

class CoreSessionItemToSessionMetadataMapperImpl(
    private val coreOvpSessionItemToUserMetadataMapper: OvpLocationSessionMapper,
    private val getPublicProfileUseCase: GetPublicProfileUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase
) : SessionItemAbMapper {
    /**
     * locationEntity and abProfileId are read only in the OVP branch; affiliateSubBrandName is
     * passed to both the OVP and download branches.
     */
    override suspend fun mapWithProfile(
        value: CoreSessionItem,
        locationEntity: GeoLocation?,
        abProfileId: String,
        affiliateSubBrandName: String
    ) =
        when (value) {
            is CoreOvpSessionItem -> {
                getOvpSessionMetaData(value, locationEntity, abProfileId, affiliateSubBrandName)
            }
            is CoreDownloadSessionItem -> {
                getDownloadSessionMetaData(value, affiliateSubBrandName)
            }
            is CoreRawSessionItem -> {
                getEmptySessionMetaData()
            }
        }

    /**
     * The map always has exactly one entry, keyed by Freewheel; a null persona or a missing
     * Freewheel integration id yields "".
     */
    private suspend fun createObfuscatedPersonaIdsMap(): Map<AdProvider, String> {
        val currentPersona = getCurrentPersonaUseCase()
        val freewheel = currentPersona?.obfuscatedIds?.get(Persona.Integration.Freewheel)
        return mapOf(AdProvider.Freewheel to (freewheel ?: ""))
    }

    /**
     * Always returns three keys: Freewheel, Conviva and Adobe, with Adobe taken from trackingId.
     * With a null profile, all three are "".
     */
    private suspend fun createObfuscatedProfileIdsMap(): Map<AnalyticsProvider, String> {
        val profileIds = mutableMapOf<AnalyticsProvider, String>()
        val profile = getPublicProfileUseCase.execute()
        // `also` runs even when the id is null, so the key is still written with the empty-string
        // fallback.
        profile?.freewheel?.profileId.also {
            profileIds[AnalyticsProvider.Freewheel] = it ?: ""
        }
        profile?.conviva?.profileId.also {
            profileIds[AnalyticsProvider.Conviva] = it ?: ""
        }
        profile?.trackingId.also {
            profileIds[AnalyticsProvider.Adobe] = it ?: ""
        }
        return profileIds
    }

    /**
     * userMetadata is null here because download items get no location mapping.
     */
    private suspend fun getDownloadSessionMetaData(
        value: CoreDownloadSessionItem,
        affiliateSubBrandName: String?
    ) = SessionMetadata(
        assetMetadata = value.toDownloadAnalytics(
            affiliateSubBrandName
        ),
        userMetadata = null,
        obfuscatedProfileIds = createObfuscatedProfileIdsMap(),
        obfuscatedPersonaIds = createObfuscatedPersonaIdsMap()
    )

    private suspend fun getEmptySessionMetaData() = SessionMetadata(
        assetMetadata = null,
        userMetadata = null,
        obfuscatedProfileIds = createObfuscatedProfileIdsMap(),
        obfuscatedPersonaIds = createObfuscatedPersonaIdsMap()
    )

    /**
     * Only this branch sets analyticsCustomProperties; for example, abProfileId "p1" gives
     * AdobeMedia -> {"serviceProfileid": "p1"}.
     */
    private suspend fun getOvpSessionMetaData(
        value: CoreOvpSessionItem,
        locationEntity: GeoLocation?,
        abProfileId: String,
        affiliateSubBrandName: String?
    ) = SessionMetadata(
        assetMetadata = value.toOvpAnalytics(affiliateSubBrandName),
        userMetadata = coreOvpSessionItemToUserMetadataMapper.mapLocation(value, locationEntity),
        obfuscatedProfileIds = createObfuscatedProfileIdsMap(),
        obfuscatedPersonaIds = createObfuscatedPersonaIdsMap(),
        analyticsCustomProperties = mapOf(AddonName.AdobeMedia to mapOf(AB_SERVICE_PROFILE_KEY to abProfileId))
    )

    companion object {
        // Sent exactly as spelled; changing its case changes the property name seen under
        // AdobeMedia.
        private const val AB_SERVICE_PROFILE_KEY = "serviceProfileid"
    }
}
