/*
 * Reports device facts for DeviceInfo. Type and screen class come from the injected detectors.
 * Brand, model, OS release and API level are read from android.os.Build on every property access,
 * and nothing is cached here.
 */
package app.device

import android.os.Build
import app.appinfo.DeviceInfo
import app.appinfo.DeviceInfo.DeviceType
import app.appinfo.DeviceInfo.ScreenClass

internal class AndroidDeviceInfo(
    private val getDeviceType: DeviceTypeDetector,
    private val getDeviceScreenSize: ScreenSizeDetector,
) : DeviceInfo {
    override val type: DeviceType
        get() = getDeviceType.deviceType
    override val name: String
        get() = Build.BRAND
    override val softwareVersion: DeviceInfo.SoftwareVersion
        get() = DeviceInfo.SoftwareVersion(readableName = Build.VERSION.RELEASE, api = Build.VERSION.SDK_INT)
    override val model: String
        get() = Build.MODEL
    override val screenSize: ScreenClass
        get() = getDeviceScreenSize.classifyScreenSize()
}
