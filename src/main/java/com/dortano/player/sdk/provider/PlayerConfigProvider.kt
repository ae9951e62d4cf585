/*
 * On each invoke, creates a network stats source from the player SDK container, passing whether
 * the build-info label is enabled.
 */
package com.dortano.player.sdk.provider

import app.appinfo.FlaggedLabel
import com.sky.core.player.sdk.core.PlayerSdk
import app.network2.NetworkStatsEventListenerFactory

public class PlayerConfigProvider(
    private val buildInfo: FlaggedLabel,
) : NetworkStatsEventListenerFactory {

    override fun invoke() = PlayerSdk.getContainer().createSource(buildInfo.isEnabled)
}
