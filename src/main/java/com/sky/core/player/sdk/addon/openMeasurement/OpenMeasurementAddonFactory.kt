/*
 * Builds an OpenMeasurementAddon around a wrapper that is made from the DeviceContext in the DI
 * container and a raw resource reader over it. The same DI is handed to the addon so it can
 * resolve its delegate.
 */
package com.sky.core.player.sdk.addon.openMeasurement

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.DeviceContext
import app.rawresource.AndroidRawResourceReader
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

fun create(
    di: DI,
    config: OpenMeasurementConfiguration
): Addon {
    val deviceContext = di.direct.instance<DeviceContext>()
    val rawResourceReader = AndroidRawResourceReader(di.direct.instance<DeviceContext>())
    val wrapper = OpenMeasurementWrapperImpl(deviceContext, rawResourceReader)

    return OpenMeasurementAddon(config, wrapper, di)
}
