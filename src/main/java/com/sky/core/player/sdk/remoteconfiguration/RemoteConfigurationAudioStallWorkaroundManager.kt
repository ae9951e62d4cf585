/*
 * Decides whether to switch off the audio stall workaround for this device by checking a remotely
 * configured denylist against build properties. The check runs only when the session enables the
 * AudioStallWorkaroundDenylist experimental feature. The cached config and any load error are read
 * once and reused on later calls. A load error is logged, but the denylist check still runs with
 * whatever config came back.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.sky.core.player.sdk.common.PlayerSettingsType
import com.sky.core.player.sdk.common.RemoteConfigDenylistChecker
import com.sky.core.player.sdk.data.ExperimentalFeature
import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.util.BuildPropProvider

internal class RemoteConfigurationAudioStallWorkaroundManager(
    private val configCache: ConfigurationCache,
    private val buildPropProvider: BuildPropProvider
) {
    private val logger = TAG

    /**
     * Locks the cache and then reads the config and failure pair. Because this is lazy, it happens
     * on the first call that passes the feature check and never again.
     */
    private val remoteConfigAndFailover by lazy {
        val cache = configCache
        cache.lock()
        cache.getConfigAndFailure()
    }

    fun shouldDisableAudioStallWorkaround(sessionOptions: SessionOptions): Boolean {
        // Without the experimental feature the denylist is never consulted and the workaround
        // stays enabled.
        if (ExperimentalFeature.AudioStallWorkaroundDenylist !in sessionOptions.experimentalFeatures) {
            return false
        }

        val (remoteConfig, exception) = remoteConfigAndFailover

        exception?.let {
            val level = LogLevel.ERROR
            // NONE only switches logging off and must never be used as a message level
            require(level != LogLevel.NONE) {
                "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
            }
            if (CvsdkLog.isLoggable(level)) {
                CvsdkLog.writer.log(
                    logger,
                    level.priority,
                    "remote config exception while evaluating EAC3 stall workaround denylist: $it",
                    null
                )
            }
        }

        return RemoteConfigDenylistChecker(remoteConfig).isInDenylist(
            PlayerSettingsType.AUDIO_STALL_WORKAROUND_DENYLIST,
            buildPropProvider
        )
    }

    companion object {
        private const val TAG = "RemoteCfgEac3StallWrk"
    }
}
