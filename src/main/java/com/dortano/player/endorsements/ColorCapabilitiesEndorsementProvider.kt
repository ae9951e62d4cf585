/*
 * Produces the colorSpace endorsement the same way: behind the badging flag it loads a session,
 * reads its capabilities and maps two checks to labels, or returns null.
 */
package com.dortano.player.endorsements

import app.endorsement.EndorsementKey
import endorsement.EndorsementProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import common.result.Result
import app.player.session.SessionLoader
import kotlinx.coroutines.runBlocking

class ColorCapabilitiesEndorsementProvider(
    private val featureFlags: FeatureFlags,
    private val coreSdkProvider: SessionLoader
) : EndorsementProvider {
    @Suppress("ReturnCount")
    override fun invoke(): Pair<EndorsementKey, List<String>>? {
        if (!featureFlags.isEnabled(FeatureFlag.VideoAudioBadgingHeaders)) return null

        // Waits synchronously on loadSession, so invoke blocks its caller; a Failure or missing
        // capabilities ends with null.
        val capabilities = runBlocking {
            val coreSdk = when (val result = coreSdkProvider.loadSession()) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            coreSdk?.getCapabilities()
        } ?: return null

        // Both checks true gives [HDR, DolbyVision]; neither true returns null, so the key is
        // never paired with an empty list.
        val values = buildList {
            if (capabilities.d()) add("HDR")
            if (capabilities.h()) add("DolbyVision")
        }.takeIf { it.isNotEmpty() } ?: return null

        return EndorsementKey("colorSpace") to values
    }
}
