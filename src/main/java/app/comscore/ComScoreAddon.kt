/*
 * Builds the standard-mode comScore addon: the shared base class gets the tracker, and this
 * subclass supplies an event factory built from the device context, proposition and comScore
 * configuration.
 */
package app.comscore

import analytics.comscore.ComScoreEventFactory2
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.sdk.addon.comScore.ComScoreConfiguration

@Suppress("ReturnCount")
internal class ComScoreAddon internal constructor(
    wrapper: StreamingTracker,
    deviceContext: DeviceContext,
    proposition: AppConfiguration.Proposition,
    comScoreConfiguration: ComScoreConfiguration
) : BaseComScoreAddon(wrapper) {

    override val eventFactory = ComScoreEventFactory2(deviceContext, proposition, comScoreConfiguration)
}
