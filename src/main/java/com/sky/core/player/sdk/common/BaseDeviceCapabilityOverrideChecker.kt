/*
 * Decides whether a device capability applies to the current device by matching its build
 * properties against an allow or deny list. ALLOW and DENY check the list for a matching entry,
 * ALLOW_ALL and DENY_ALL ignore the list, and a null capability is not allowed.
 */
package com.sky.core.player.sdk.common

import com.sky.core.player.sdk.util.BuildPropProvider

abstract class BaseDeviceCapabilityOverrideChecker {
    fun isAllowed(capabilities: DeviceCapability?, buildPropProvider: BuildPropProvider): Boolean {
        capabilities?.let {
            val (type, deviceList) = it

            return when (type) {
                DeviceCapabilityListType.ALLOW -> {
                    return isInDeviceList(deviceList, buildPropProvider)
                }
                DeviceCapabilityListType.ALLOW_ALL -> true
                DeviceCapabilityListType.DENY -> return !isInDeviceList(deviceList, buildPropProvider)
                DeviceCapabilityListType.DENY_ALL -> false
            }
        }

        return false
    }

    private fun isInDeviceList(devices: List<DeviceInfo>, buildPropProvider: BuildPropProvider): Boolean {
        // An entry matches when each of its four fields is null, empty, or equal ignoring case to
        // the build property, so an entry whose fields are all empty matches any device.
        return devices.firstOrNull { device ->
            device.manufacturer.isNullOrEmptyOrEqualTo(buildPropProvider.manufacturer) &&
                    device.device.isNullOrEmptyOrEqualTo(buildPropProvider.device) &&
                    device.model.isNullOrEmptyOrEqualTo(buildPropProvider.model) &&
                    device.product.isNullOrEmptyOrEqualTo(buildPropProvider.product)
        } != null
    }

    private fun String?.isNullOrEmptyOrEqualTo(value: String?): Boolean {
        return isNullOrEmpty() || this.equals(value, ignoreCase = true)
    }
}
