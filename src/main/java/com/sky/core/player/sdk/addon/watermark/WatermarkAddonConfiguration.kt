/*
 * Holds the watermark addon's configuration, and createAddon passes the whole object to
 * WatermarkAddonFactory. Only the two constructor flags take part in data-class equals, hashCode
 * and copy. The three internal override properties are declared in the body, so those members
 * ignore them.
 */
package com.sky.core.player.sdk.addon.watermark

import android.graphics.Bitmap
import addon.ads.AddonFactory2
import annotations.Keep
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.sdk.addon.watermark.internal.WatermarkAddonFactory
import org.kodein.di.DI
import com.sky.core.player.addon.common.InternalCoreAddonApi as InternalSkyApi

@Keep
@Instrumented
public data class WatermarkAddonConfiguration(
    val loggingEnabled: Boolean = false,
    val allowForceTerminateSession: Boolean = false,
) : AddonFactory2 {

    override fun createAddon(di: DI): Addon = WatermarkAddonFactory.create(di, this)

    @InternalSkyApi
    var internalMockedWatermark: Bitmap? = null

    @InternalSkyApi
    var internalInitTokenOverride: String? = null

    @InternalSkyApi
    var internalForcedTerminationDelayMs: Long? = null
}
