/*
 * Marks an addon that can be configured with a device context.
 */
package addon.ads

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.DeviceContext

interface DeviceAddon : Addon {
    fun configureDevice(deviceContext: DeviceContext)
}
