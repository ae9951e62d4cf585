package com.sky.core.player.sdk.sessionController

import ads.model.SsaiMode
import app.player3.SessionOptions
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * A strategy override in the session options wins; null options or no override fall back to the
 * configured strategy provider.
 */
private fun resolveStrategy(
    kodein: DIAware,
    configuration: Configuration,
    playbackType: PlaybackType,
    sessionOptions: SessionOptions?,
): SsaiMode =
    configuration
        .createAdvertisingConfiguration(
            kodein
                .direct
                .instance<String>("BUILD_CONFIG_PREFERRED_MEDIA_TYPE")
        )
        .run {
            // Inside this run, `this` is the nullable SessionOptions, while strategyProvider comes
            // from the outer advertising configuration.
            sessionOptions.run {
                (this?.advertisingStrategyOverride
                    ?: strategyProvider.strategyForType(playbackType))
            }
        }

/**
 * Whether SSAI applies for the given playback type, using the session options' strategy override if one is set.
 */
fun isSsaiEnabled(
    kodein: DIAware,
    configuration: Configuration,
    playbackType: PlaybackType,
    sessionOptions: SessionOptions?
): Boolean =
    when (resolveStrategy(kodein, configuration, playbackType, sessionOptions)) {
        SsaiMode.None -> false
        // AutomaticSSAI alone is not enough; SSAI also needs a configured
        // ssaiConfigurationProvider.
        SsaiMode.AutomaticSSAI -> configuration.ssaiConfigurationProvider != null
    }

/**
 * Both a null and an empty vacUrl count as empty.
 */
fun AdvertisingConfiguration.isVacUrlEmpty(): Boolean = vacUrl.isNullOrEmpty()
