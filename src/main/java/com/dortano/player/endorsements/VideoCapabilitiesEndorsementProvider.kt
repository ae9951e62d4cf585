/*
 * Produces the videoFormat endorsement: behind the badging flag it loads a session and, if one
 * capability check passes, returns the key with the single UHD label, otherwise null.
 */
package com.dortano.player.endorsements

import app.endorsement.EndorsementKey
import endorsement.EndorsementProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import common.result.Result
import app.player.session.SessionLoader
import kotlinx.coroutines.runBlocking

class VideoCapabilitiesEndorsementProvider(
    private val featureFlags: FeatureFlags,
    private val coreSdkProvider: SessionLoader
) : EndorsementProvider {
    @Suppress("ReturnCount")
    override fun invoke(): Pair<EndorsementKey, List<String>>? {
        if (!featureFlags.isEnabled(FeatureFlag.VideoAudioBadgingHeaders)) return null

        // Blocks the caller until loadSession completes; a Failure result or null capabilities
        // returns null.
        val capabilities = runBlocking {
            val coreSdk = when (val result = coreSdkProvider.loadSession()) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            coreSdk?.getCapabilities()
        } ?: return null
        // Unlike the audio and color providers, only one check is made here, and a false result
        // drops the endorsement entirely.
        if (!capabilities.f()) return null

        return EndorsementKey("videoFormat") to listOf("UHD")
    }
}
