package com.sky.core.player.sdk.sessionController

import ads.model.SsaiMode
import ads.model3.AdBreak
import ads.model3.AdPlacementType
import ads.model3.AdPositionType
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
 * Ad breaks move the start position only where they are stitched into the stream: SSAI sessions
 * of on-demand content (a live stream starts at its live point, not at a break).
 */
fun shouldApplyAdPolicies(
    kodein: DIAware,
    configuration: Configuration,
    playbackType: PlaybackType,
    sessionOptions: SessionOptions?
): Boolean = playbackType.isVod && isSsaiEnabled(kodein, configuration, playbackType, sessionOptions)

/**
 * The start position of a session after the ad breaks are applied.
 *
 * @property bookmark Start position in the stream in milliseconds; null when neither the options
 * nor the bookmark give one and no break moves it.
 */
class StartPosition(val bookmark: Long?)

/**
 * The options' start position wins over the bookmark. With no ad breaks it is returned as is. A
 * start at zero (or none) goes to the pre-roll break when there is one; any other content position
 * is moved on by the ads of every break that starts before it, as the stream carries them.
 */
fun applyStartPosition(
    bookmarkMs: Long?,
    sessionOptions: SessionOptions,
    adPolicies: List<AdBreak>,
): StartPosition {
    val position = sessionOptions.startPositionInMilliseconds ?: bookmarkMs
    if (adPolicies.isEmpty()) {
        return StartPosition(position)
    }
    val contentPosition = position ?: 0L
    if (contentPosition == 0L) {
        adPolicies.firstOrNull { it.positionWithinStream?.type == AdPositionType.PreRoll }
            ?.let { return StartPosition(it.startTime) }
    }
    var streamPosition = contentPosition
    val isInStream = adPolicies.all { it is AdBreak.Original && it.streamType == AdPlacementType.InStream }
    for (adBreak in adPolicies) {
        val notReached = if (isInStream) {
            adBreak.stitchedStartTime.let { if (it == 0L) streamPosition < it else streamPosition <= it }
        } else {
            adBreak.effectiveStartTime.let { if (it == 0L) contentPosition < it else contentPosition <= it }
        }
        if (notReached) {
            break
        }
        streamPosition += adBreak.ads.fold(0L) { total, ad -> total + ad.duration }
    }
    return StartPosition(streamPosition)
}

/**
 * Both a null and an empty vacUrl count as empty.
 */
fun AdvertisingConfiguration.isVacUrlEmpty(): Boolean = vacUrl.isNullOrEmpty()
