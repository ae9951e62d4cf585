/*
 * Supplies shared dependencies and a fixed ad-suppression setting to subclasses of
 * RalneTixServiceProvider. Each dependency comes from the injector through Kodein delegates, so
 * the lookup runs when the property is first read.
 */
package com.sky.core.player.sdk.addon.ralneTix.provider

import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.internal.util.URLEncoder
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerArgs
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerInterface

import org.kodein.di.DIAware
import org.kodein.di.instance

abstract class RalneTixServiceProviderImpl(
    injector: DIAware,
    addonName: String,
    loggerTag: String,
) : RalneTixServiceProvider {

    val urlEncoder: URLEncoder by injector.instance()

    /**
     * The handler is requested with an argument built from addonName and the injector's container,
     * which passes each subclass's addon name to the handler's binding.
     */
    val vacHandler: VideoAdsConfigurationHandlerInterface by injector.di.instance<VideoAdsConfigurationHandlerArgs, VideoAdsConfigurationHandlerInterface>(
        arg = VideoAdsConfigurationHandlerArgs(addonName, injector.di)
    )

    val logger: NativeLogger by injector.instance<String, NativeLogger>(
        arg = loggerTag
    )

    /**
     * Each read builds a new two-entry map pairing mode BEHIND_LIVE_EDGE with value 00:00:00.
     */
    override val adSuppressionStrategy: Map<String, String>
        get() = mapOf(
            "mode" to BEHIND_LIVE_EDGE,
            "value" to CLOCK_ZERO
        )

    companion object {
        const val BEHIND_LIVE_EDGE = "BEHIND_LIVE_EDGE"
        const val CLOCK_ZERO = "00:00:00"
    }
}
