/*
 * Builds the SessionMetadata that goes with one playback session. Video and user metadata come
 * from the two injected builders. Three private helpers call suspend use cases for profile,
 * persona, A/B and consent data and turn the results into maps keyed by provider. invoke runs all
 * five steps in turn inside one coroutine, and the class keeps no state between calls.
 */
package com.dortano.player.builder

import app.metadata.model.VideoMetadata
import app.playback.PlaybackItem
import app.player3.SessionMetadata
import app.player3.UserMetadata
import app.profile.settings.Persona
import app.profile2.PublicProfile
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2 as GetPublicProfileUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.lib.onetrust.usecase.IsConsentRequiredUseCase
import com.dortano.player.models.Session
import com.sky.core.player.addon.common.session.AddonName
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

class CoreSessionMetadataBuilder(
    private val coreAssetMetadataBuilder: PlaybackItemMapper,
    private val coreUserMetadataBuilder: CoreUserMetadataBuilder,
    private val getPublicProfileUseCase: GetPublicProfileUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getBelnoVanAbProfileIdUseCase: GetAbTestingProfileId,
    private val isContentSelectionConsentLimitedUseCase: IsConsentRequiredUseCase
) {
    suspend operator fun invoke(
        session: Session,
        playbackItem: PlaybackItem
    ): SessionMetadata {
        // The two builder results are passed positionally into SessionMetadata, so their order
        // must match its constructor parameters.
        val videoMetadata = coreAssetMetadataBuilder.toPlayback(playbackItem, session)
        val userMetadata = coreUserMetadataBuilder.invoke(playbackItem, session)
        val obfuscatedProfileIds = createObfuscatedProfileIdsMap()
        val obfuscatedPersonaIds = createObfuscatedPersonaIdsMap()
        val analyticsCustomProperties = createAnalyticsCustomProperties()

        return SessionMetadata(
            videoMetadata,
            userMetadata,
            obfuscatedProfileIds,
            obfuscatedPersonaIds,
            analyticsCustomProperties = analyticsCustomProperties
        )
    }

    /**
     * Always holds an AddonName.AdobeMedia entry with the A/B profile id. When consent is required
     * it also holds a Comscore entry, for example {AdobeMedia: {serviceProfileid: id}, Comscore:
     * {cs_ucfr: "0"}}.
     */
    private suspend fun createAnalyticsCustomProperties(): Map<AddonName, Map<String, String>> {
        val abProfileId = getBelnoVanAbProfileIdUseCase()
        val properties = mapOf(
            AddonName.AdobeMedia to mapOf(
                SERVICE_PROFILE_ID to abProfileId
            )
        )
        val isConsentRequired = isContentSelectionConsentLimitedUseCase()
        if (isConsentRequired) {
            // Map plus Pair returns a new map. Comscore is a new key here, so the AdobeMedia entry
            // stays as it is.
            return properties + (
                AddonName.Comscore to mapOf(
                    UCFR to "0"
                )
            )
        }
        return properties
    }

    /**
     * The map always has the single Freewheel key. A null persona, null ids or an absent
     * integration entry all become "".
     */
    private suspend fun createObfuscatedPersonaIdsMap(): Map<AdProvider, String> {
        val currentPersona = getCurrentPersonaUseCase()
        return mapOf(
            AdProvider.Freewheel to (
                currentPersona?.obfuscatedIds?.
                    get(Persona.Integration.Freewheel) ?: ""
                )
        )
    }

    /**
     * Each null along the profile chain falls back to "", so all three provider keys are always
     * present even with no profile.
     */
    private suspend fun createObfuscatedProfileIdsMap(): Map<AnalyticsProvider, String> {
        val profile = getPublicProfileUseCase()
        val freewheelProfileId = profile?.freewheel?.profileId
        val convivaProfileId = profile?.conviva?.profileId
        val adobeProfileId = profile?.trackingId
        return mapOf(
            AnalyticsProvider.Freewheel to (freewheelProfileId ?: ""),
            AnalyticsProvider.Conviva to (convivaProfileId ?: ""),
            AnalyticsProvider.Adobe to (adobeProfileId ?: "")
        )
    }

    /**
     * Inner keys written into the analytics custom property maps.
     */
    companion object {
        private const val SERVICE_PROFILE_ID = "serviceProfileid"
        private const val UCFR = "cs_ucfr"
    }
}
