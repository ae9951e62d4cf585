/*
 * Decides whether a device capability is allowed on the current device by matching its device list
 * against build properties. isAllowed answers ALLOW_ALL and DENY_ALL directly, and for ALLOW or
 * DENY keeps or negates the result of isInDeviceList.
 */
package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.util.BuildPropProvider

abstract class AbstractDeviceCapabilityOverrideChecker: DeviceCapabilityOverrideChecker {

    private fun isInDeviceList(devices: List<DeviceInfo>, buildPropProvider: BuildPropProvider): Boolean {
        return devices.any {
            // Null or empty fields act as wildcards and the rest compare ignoring case, so an
            // entry with only manufacturer set matches every device from that manufacturer.
            isNullOrEmptyOrEqualTo(it.manufacturer, buildPropProvider.manufacturer) &&
                    isNullOrEmptyOrEqualTo(it.device, buildPropProvider.device) &&
                    isNullOrEmptyOrEqualTo(it.model, buildPropProvider.model) &&
                    isNullOrEmptyOrEqualTo(it.product, buildPropProvider.product)
        }
    }

    private fun isNullOrEmptyOrEqualTo(s: String?, value: String): Boolean =
        s.isNullOrEmpty() || s.equals(value, true)

    fun isAllowed(capabilities: DeviceCapability?, buildPropProvider: BuildPropProvider): Boolean {
        if (capabilities == null) {
            // A null capability is never allowed.
            return false
        }

        val (type, devices) = capabilities
        return when(type) {
            DeviceCapabilityListType.ALLOW_ALL -> true
            DeviceCapabilityListType.DENY_ALL -> false
            DeviceCapabilityListType.ALLOW -> isInDeviceList(devices, buildPropProvider)
            DeviceCapabilityListType.DENY -> !isInDeviceList(devices, buildPropProvider)
        }
    }
}
