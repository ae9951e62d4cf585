package com.sky.core.player.sdk.addon.ralneTix.provider

import com.sky.core.player.addon.common.internal.util.URLEncoder
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerArgs
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsConfigurationHandlerInterface
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Base implementation for creating [com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertService] implementations.
 */
internal abstract class BaseRalneTixServiceProvider(
    injector: DIAware,
    addonName: String,
    loggerTag: String,
) : RalneTixServiceProvider {

    /**
     * Instance of URLEncoder
     */
    protected val urlEncoder: URLEncoder by injector.instance()

    /** VAC Handler, built with the DI dependencies for VAC */
    protected val vacHandler: VideoAdsConfigurationHandlerInterface by injector.di.instance(
        arg = VideoAdsConfigurationHandlerArgs(
            addonName = addonName,
            kodein = injector.di
        )
    )

    /**
     * the default parameters for RalneTix
     */
    protected fun getDefaultParams() = mapOf(
        "mode" to "BEHIND_LIVE_EDGE",
        "value" to "00:00:00"
    )

    /**
     * Empty companion object, kept so companion extensions can be declared on this type.
     */
    companion object
}
