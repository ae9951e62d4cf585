/*
 * Turns a batch of impression items into one tracking payload and posts it with a Basic
 * authorization header. sendImpressions first checks a feature flag, then gathers the session id,
 * persona id, public profile id, visitor id, experiment id and header value once per batch. It
 * returns without posting if the flag is off or any required value is missing. Each item then
 * passes through buildCustomEvent, buildImpressionEvent and buildEventDetails, which nest its
 * event record into the wrapper types. Every event in a batch shares the same identity values, and
 * the class keeps no state between calls.
 */
package com.dortano.feature.webscalecollector

import app.appinfo.FlaggedLabel
import com.dortano.analytics.bramevan.ImpressionBatchSender
import com.dortano.analytics.bramevan.ImpressionItem
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.account.usecase.GetPublicProfileUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.webscalecollector.ids.MpDeviceIdManager
import com.dortano.framework.adobe.AdobeProvider
import com.dortano.framework.mparticle.provider.SessionIdProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.time.Clock
import kotlinx.coroutines.flow.firstOrNull
import app.profile.settings.Persona
import tracking.ImpressionsTracking
import usecase.PostImpressionsTrackingUseCase

public class LordaRoCollectorImpressionTracker(
    private val lordaRoCollectorAuthorizationHeaderProvider: AuthorizationHeaderProvider,
    private val getPublicProfileUseCase: GetPublicProfileUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val adobeProvider: AdobeProvider,
    private val buildInfo: FlaggedLabel,
    private val featureFlags: FeatureFlags,
    private val postImpressionsTrackingUseCase: PostImpressionsTrackingUseCase,
    private val clock: Clock,
    private val mpDeviceIdManager: MpDeviceIdManager,
    private val getBelnoVan: GetBelnoVan,
    private val mParticleSessionInfo: SessionIdProvider,
) : ImpressionBatchSender {

    /**
     * Wraps one item's details with the fixed category "other", the name "Impression" and the
     * batch's session id.
     */
    private fun buildImpressionEvent(
        impression: ImpressionItem,
        isBrameVanWithEditorialTilesEnabled: Boolean,
        personaMParticleObfuscatedId: String,
        publicProfileMParticleObfuscatedId: String,
        visitorId: String,
        sessionId: String,
        experimentId: String,
    ): ImpressionsTracking.PayloadImpressionEvent.Data {
        return ImpressionsTracking.PayloadImpressionEvent.Data(
            eventDetails = buildEventDetails(
                impression,
                isBrameVanWithEditorialTilesEnabled,
                personaMParticleObfuscatedId,
                publicProfileMParticleObfuscatedId,
                visitorId,
                experimentId,
            ),
            eventCategory = "other",
            eventName = "Impression",
            sessionId = sessionId,
        )
    }

    /**
     * Builds the flat record for one item. The optional boundId, railId, unboundId and imageType
     * become "" when null, so those fields are never sent as null.
     */
    private fun buildEventDetails(
        impression: ImpressionItem,
        isBrameVanWithEditorialTilesEnabled: Boolean,
        personaMParticleObfuscatedId: String,
        publicProfileMParticleObfuscatedId: String,
        visitorId: String,
        experimentId: String,
    ): ImpressionsTracking.PayloadImpressionEvent.Data.ImpressionEvent {
        // The tile type and editorial id are sent only while the BrameVanWithEditorialTiles flag
        // is on. With the flag off, both are null whatever the item holds.
        val tileType = if (isBrameVanWithEditorialTilesEnabled) impression.tileType else null
        val editorialId = if (isBrameVanWithEditorialTilesEnabled) impression.editorialId else null
        return ImpressionsTracking.PayloadImpressionEvent.Data.ImpressionEvent(
            assetId = impression.boundId ?: "",
            build = buildInfo.label,
            client = "MOBILE",
            editorialId = editorialId,
            eventDate = impression.eventTimestamp.epochSecond,
            experimentId = experimentId,
            gridVH = impression.gridVh,
            mpProfileId = publicProfileMParticleObfuscatedId,
            page = impression.pageName,
            personaId = personaMParticleObfuscatedId,
            railId = impression.railId ?: "",
            tileIndex = impression.tilePosition.toInt(),
            tileType = tileType,
            unboundId = impression.unboundId ?: "",
            visitorId = visitorId,
            imageSize = impression.imageType ?: "",
        )
    }

    /**
     * Builds the outermost per-item wrapper tagged "custom_event". The map in sendImpressions
     * calls it once for each item, keeping the input order.
     */
    private fun buildCustomEvent(
        impression: ImpressionItem,
        isBrameVanWithEditorialTilesEnabled: Boolean,
        personaMParticleObfuscatedId: String,
        publicProfileMParticleObfuscatedId: String,
        visitorId: String,
        sessionId: String,
        experimentId: String,
    ) = ImpressionsTracking.PayloadImpressionEvent(
        data = buildImpressionEvent(
            impression,
            isBrameVanWithEditorialTilesEnabled,
            personaMParticleObfuscatedId,
            publicProfileMParticleObfuscatedId,
            visitorId,
            sessionId,
            experimentId,
        ),
        detailType = "custom_event",
    )

    /**
     * An empty list still gets past the checks, so a payload with no events is posted.
     */
    override suspend fun sendImpressions(impressions: List<ImpressionItem>) {
        if (featureFlags.isEnabled(FeatureFlag.UseLordaRoCollectorForImpressions) == false) return
        val sessionId = mParticleSessionInfo.sessionId ?: return
        // This persona id becomes personaId in every event. The request credential comes
        // separately from the header provider.
        val authorization = getCurrentPersonaUseCase()?.obfuscatedIds?.get(Persona.Integration.Mparticle) ?: return
        val publicProfile = getPublicProfileUseCase.execute()
        // A null profile or a missing profile id ends the send here. This also means the email
        // lookup below runs only with a loaded profile.
        val mParticleObfuscatedId = publicProfile?.mParticle?.profileId ?: return
        val isBrameVanWithEditorialTilesEnabled = featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles)
        val personaMParticleObfuscatedId = authorization
        val publicProfileMParticleObfuscatedId = mParticleObfuscatedId
        val visitorId = adobeProvider.getMarketingCloudId()
        // Only the first emission of the flow is used. If the flow finishes without emitting, or
        // there are no experiments, the experiment id becomes "".
        val belnoVan = getBelnoVan().firstOrNull()
        val experimentId = belnoVan?.clientConfig?.experiments ?: ""

        // A null header value skips the request rather than sending an empty credential.
        val headerValue = lordaRoCollectorAuthorizationHeaderProvider.authorizationHeader ?: return
        // For example, a header value "abc" gives "Basic abc".
        val authorizationHeader = "$BASIC_AUTH_PREFIX $headerValue"
        val payload = ImpressionsTracking(
            deviceInfo = ImpressionsTracking.DeviceInfo(
                platform = PLATFORM,
            ),
            environment = if (buildInfo.isEnabled) DEV_ENVIRONMENT else PROD_ENVIRONMENT,
            events = impressions.map { impression ->
                buildCustomEvent(
                    impression,
                    isBrameVanWithEditorialTilesEnabled,
                    personaMParticleObfuscatedId,
                    publicProfileMParticleObfuscatedId,
                    visitorId,
                    sessionId,
                    experimentId,
                )
            },
            mpDeviceId = mpDeviceIdManager.getMpDeviceId(),
            userIdentities = ImpressionsTracking.UserIdentities(
                email = publicProfile?.emailInfo?.alias,
            ),
            timestampUnixtimeMs = clock.millis(),
        )

        // Exactly one request is posted per batch, carrying all of the batch's events.
        postImpressionsTrackingUseCase.execute(
            request = PostImpressionsTrackingUseCase.ImpressionRequest(
                authorization = authorizationHeader,
                impressionsTracking = payload,
            ),
        )
    }

    private companion object {
        private const val BASIC_AUTH_PREFIX = "Basic"
        private const val DEV_ENVIRONMENT = "development"
        private const val PROD_ENVIRONMENT = "production"
        private const val PLATFORM = "Android"
    }
}
