/*
 * Picks which comScore addon to build from the configured mode, resolving dependencies from the DI
 * container, and wraps a ComScoreTracker around the same configuration in both branches.
 */
package app.comscore

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.sdk.addon.comScore.ComScoreConfiguration
import com.sky.core.player.sdk.addon.comScore.ComScoreMode
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

internal fun createAddon(
    di: DI,
    config: ComScoreConfiguration
): Addon {
    // The when is used as the return value without an else, so a new mode value will not compile
    // until it gets its own branch here.
    return when (config.comscoreMode) {
        ComScoreMode.STANDARD ->
            ComScoreAddon(
                ComScoreTracker(config, di.direct.instance()),
                di.direct.instance(),
                di.direct.instance(),
                config
            )

        // In this mode the device context reaches only the tracker, not the addon itself.
        ComScoreMode.AUDITEL ->
            ComScoreSessionAddon(
                ComScoreTracker(
                    config,
                    di.direct.instance()
                ),
                config
            )
    }
}
