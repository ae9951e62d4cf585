/*
 * Produces the audioFormat endorsement: when the badging flag is on, it loads a session, reads its
 * capabilities and maps two of them to labels, returning null if any step yields nothing.
 */
package com.dortano.player.endorsements

import app.endorsement.EndorsementKey
import endorsement.EndorsementProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import common.result.Result
import app.player.session.SessionLoader
import kotlinx.coroutines.runBlocking

class AudioCapabilitiesEndorsementProvider(
    private val featureFlags: FeatureFlags,
    private val coreSdkProvider: SessionLoader
) : EndorsementProvider {
    @Suppress("ReturnCount")
    override fun invoke(): Pair<EndorsementKey, List<String>>? {
        if (!featureFlags.isEnabled(FeatureFlag.VideoAudioBadgingHeaders)) return null

        // Blocks the calling thread until the session loads; a Failure result or null capabilities
        // makes invoke return null.
        val capabilities = runBlocking {
            val coreSdk = when (val result = coreSdkProvider.loadSession()) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            coreSdk?.getCapabilities()
        } ?: return null

        // Labels keep check order, so both true gives [Dolby51, DolbyAtmos]; none true returns
        // null, never an empty list.
        val values = buildList {
            if (capabilities.i()) add("Dolby51")
            if (capabilities.c()) add("DolbyAtmos")
        }.takeIf { it.isNotEmpty() } ?: return null

        return EndorsementKey("audioFormat") to values
    }
}
