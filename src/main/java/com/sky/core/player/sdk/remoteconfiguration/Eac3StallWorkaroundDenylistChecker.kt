package com.sky.core.player.sdk.remoteconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.PlayerSettingsMatcher
import com.sky.core.player.sdk.common.PlayerSettingsType
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import com.sky.core.player.sdk.util.BuildPropProvider
import logging.Logger
import logging.logTag
import app.player3.ExperimentalFeature
import app.player3.SessionOptions

/**
 * Checks whether EAC3 stall workaround is denylisted for a given session by consulting
 * [RemoteConfiguration].
 *
 * You need to include opt-in experimental feature [ExperimentalFeature.AudioStallWorkaroundDenylist]
 * in the [SessionOptions] for this check to happen.
 *
 * Otherwise, the session is never treated as denylisted.
 */
@Instrumented
internal class Eac3StallWorkaroundDenylistChecker(
    private val configCache: RemoteConfigurationFetcher,
    private val buildPropProvider: BuildPropProvider
) {
    private val logTag = logTag("RemoteCfgEac3StallWrk")
    /**
     * The first evaluation locks the cache, fixing the configuration used for all later sessions
     * checked by this instance.
     */
    private val configLazy = lazy { lockAndGetConfig() }

    private fun getCachedConfig(): Pair<RemoteConfiguration, RemoteConfigurationException?> {
        val config by configLazy
        return config
    }

    private fun lockAndGetConfig(): Pair<RemoteConfiguration, RemoteConfigurationException?> {
        configCache.lock()
        return configCache.getConfigurationResult()
    }

    /**
     * @param sessionOptions Session options to be passed to the player SDK.
     * @return `true` if the session config is denylisted for EAC3 stall workaround, `false` otherwise.
     */
    fun isAudioStallWorkaroundDenylisted(sessionOptions: SessionOptions): Boolean {
        // This experimental feature needs to be opted in via the session options.
        val enabledFeatures = sessionOptions.experimentalFeatures
        // Without the opt-in, the cache is neither read nor locked.
        if (ExperimentalFeature.AudioStallWorkaroundDenylist !in enabledFeatures) {
            return false
        }

        val (configuration, configException) = getCachedConfig()

        // A failure is only logged; the denylist is still evaluated against the configuration
        // returned with it.
        if (configException != null) {
            Logger.e(logTag, "remote config exception while evaluating EAC3 stall workaround denylist: $configException")
        }

        val denylist = PlayerSettingsMatcher(configuration)

        return denylist.isPlayerSettingEnabled(
            playerSettingsType = PlayerSettingsType.AUDIO_STALL_WORKAROUND_DENYLIST,
            buildPropProvider = buildPropProvider
        )
    }

    private companion object
}
