/*
 * Builds the player component factory, returned as a BasePlayer, by choosing an implementation
 * from the adaptive bitrate strategy, and offers a shortcut that uses the DEFAULT strategy,
 * default flags and default PlayerSettings.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.api.player.BasePlayer
import com.comcast.helio.api.player.DefaultPlayerComponentFactory
import com.comcast.helio.api.player.ExtendedPlayerComponentFactory
import com.comcast.helio.api.player.PlayerSettings
import com.sky.core.player.sdk.common.AdaptiveBitrateFlag
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategy
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyConfig

internal class PlayerComponentFactoryCreator {

    fun createDefault(): BasePlayer {
        return create(
            AdaptiveBitrateStrategyConfig(
                strategy = AdaptiveBitrateStrategy.DEFAULT,
                flags = AdaptiveBitrateFlag.defaultFlags(),
            ), PlayerSettings()
        )
    }

    fun create(
        abrConfig: AdaptiveBitrateStrategyConfig,
        playerSettings: PlayerSettings,
    ): BasePlayer {
        // This when is an expression over the strategy enum, so adding a strategy stops compiling
        // until it gets a branch here.
        return when(abrConfig.strategy) {
            AdaptiveBitrateStrategy.DEFAULT -> DefaultPlayerComponentFactory(playerSettings)
            AdaptiveBitrateStrategy.HEURISTICS -> {
                // For HEURISTICS, a default factory built from the same settings is passed to the
                // extended factory as its primary.
                val primary = DefaultPlayerComponentFactory(playerSettings)
                ExtendedPlayerComponentFactory(
                    playerSettings,
                    primary,
                )
            }
        }
    }
}
