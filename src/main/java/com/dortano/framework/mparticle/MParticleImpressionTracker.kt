/*
 * Sends a batch of impressions to mParticle as one logged event per item. The whole batch is
 * skipped when the UseLordaRoCollectorForImpressions flag is enabled, or when the persona or the
 * public profile lacks an mParticle id. The persona id, profile id, visitor id and experiment id
 * are resolved once per batch. buildImpressionParams then merges them with each item's own fields
 * into a string map.
 */
package com.dortano.framework.mparticle

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.bramevan.ImpressionBatchSender
import com.dortano.analytics.bramevan.ImpressionItem
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.framework.adobe.AdobeProvider
import com.dortano.framework.mparticle.provider.MParticleTracker
import app.appinfo.FlaggedLabel
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.profile.settings.Persona
import kotlinx.coroutines.flow.first

@Instrumented
class MParticleImpressionTracker(
    private val mParticleProvider: MParticleTracker,
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getBelnoVan: GetBelnoVan,
    private val adobeProvider: AdobeProvider,
    private val buildInfo: FlaggedLabel,
    private val featureFlags: FeatureFlags,
) : ImpressionBatchSender {
    override suspend fun sendImpressions(impressions: List<ImpressionItem>) {
        // The flag is checked before any use case runs, so an enabled flag also skips every
        // lookup.
        if (featureFlags.isEnabled(FeatureFlag.UseLordaRoCollectorForImpressions)) return

        val persona = getCurrentPersonaUseCase()
        val personaIds = persona?.obfuscatedIds
        // A null persona, a null id map or a missing Mparticle entry each drop the whole batch
        // without logging anything.
        val personaMParticleObfuscatedId =
            personaIds?.get(Persona.Integration.Mparticle) ?: return

        val profile = getPublicProfileUseCase.execute()
        // Without a profile mParticle id, nothing is sent even though the persona id was found.
        val profileMParticleObfuscatedId =
            profile?.mParticle?.profileId ?: return

        // The visitor id is fetched once and shared by every impression in the batch.
        val visitorId = adobeProvider.getMarketingCloudId()

        // Only the first emitted experience is used. A missing experience, or one without analytics
        // experiments, becomes an empty experiment_id.
        val experience = getBelnoVan().first()
        val experimentId: String = experience?.analytics?.experiments.orEmpty()

        // With an empty list, the lookups above still run but no event is logged.
        for (impression in impressions) {
            val params = buildImpressionParams(
                impression = impression,
                personaMParticleObfuscatedId = personaMParticleObfuscatedId,
                publicProfileMParticleObfuscatedId = profileMParticleObfuscatedId,
                visitorId = visitorId,
                experimentId = experimentId,
            )
            mParticleProvider.logEvent(
                eventName = MParticleKey.KeyImpressionEventName,
                data = params,
            )
        }
    }

    /**
     * Builds the map of event parameters for an impression. All provided attributes except
     * tile_type and editorial_id are always included. tile_type and editorial_id are added only when the
     * BrameVanWithEditorialTiles feature flag is enabled.
     */
    private fun buildImpressionParams(
        impression: ImpressionItem,
        personaMParticleObfuscatedId: String,
        publicProfileMParticleObfuscatedId: String,
        visitorId: String,
        experimentId: String,
    ): Map<String, String> {
        // The timestamp is whole epoch seconds, so 12.9 s becomes "12". Nullable item fields
        // become empty strings, which keeps every map value non-null, and device_type is always
        // "MOBILE".
        val params = mutableMapOf(
            "event_timestamp" to impression.eventTimestamp.epochSecond.toString(),
            "household_id" to publicProfileMParticleObfuscatedId,
            "persona_id" to personaMParticleObfuscatedId,
            "page_name" to impression.pageName,
            "bound_id" to (impression.boundId ?: ""),
            "unbound_id" to (impression.unboundId ?: ""),
            "rail_id" to (impression.railId ?: ""),
            "grid_vh" to impression.gridVh,
            "tile_position" to impression.tilePosition,
            "visitor_id" to visitorId,
            "device_platform" to buildInfo.label,
            "device_type" to "MOBILE",
            "experiment_id" to experimentId,
            "image_type" to (impression.imageType ?: ""),
        )
        // The flag is read again for each impression, because this builder runs once per item.
        if (featureFlags.isEnabled(FeatureFlag.BrameVanWithEditorialTiles)) {
            params["tile_type"] = impression.tileType
            params["editorial_id"] = impression.editorialId
        }
        // The mutable map is returned through the read-only Map type.
        return params
    }
}
