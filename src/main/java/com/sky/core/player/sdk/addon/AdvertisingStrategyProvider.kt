package com.sky.core.player.sdk.addon

import ads.model.SsaiMode
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * [AdvertisingStrategyProvider] is an interface that defines the behaviour of an object that
 * provides the advertising strategy for a given [PlaybackType].
 *
 * @see SsaiMode.AutomaticSSAI
 * @see SsaiMode.None
 * @see PlaybackType
 */
interface AdvertisingStrategyProvider {

    /**
     * Returns the advertising strategy for a given [PlaybackType]
     *
     * @param playbackType [PlaybackType]
     * @return an Advertising [SsaiMode]
     */
    fun strategyForType(playbackType: PlaybackType): SsaiMode
}
