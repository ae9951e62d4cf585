package com.sky.core.player.sdk.addon

import ads.model.RalneTixConfig
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * [SSAIConfigurationProvider] is an interface that defines the behaviour of an object that
 * Provides [RalneTixConfig] based on the [PlaybackType]
 *
 * @see RalneTixConfig
 * @see PlaybackType
 */
interface SSAIConfigurationProvider {

    /**
     * Returns [RalneTixConfig] dependant on the given [PlaybackType]
     * @param playbackType [PlaybackType]
     * @return [RalneTixConfig]
     */
    fun configurationForType(playbackType: PlaybackType): RalneTixConfig
}
