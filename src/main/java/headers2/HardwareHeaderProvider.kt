/*
 * Builds the hardware header from device, build and app details. The user-agent text is composed
 * once, when the provider is created. Sanitizing it and wrapping it in a header happens on the
 * first read of header, and the result is then reused.
 */
package headers2

import app.appinfo.BuildInfo
import app.appinfo.DeviceIdentity
import app.appinfo.DeviceInfo
import app.network2.HeaderSanitizer
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class HardwareHeaderProvider(
    applicationInfo: DeviceIdentity,
    deviceInfo: DeviceInfo,
    propositionInfo: BuildInfo,
) {

    /**
     * Fields are separated by semicolons: platform, device name, model, a store-and-title pair,
     * the OS name and the API level.
     */
    private val userAgent: String = with(deviceInfo) {
        "ANDROID;$name;$model;${propositionInfo.storeName}-${applicationInfo.title};Android ${softwareVersion.readableName};API-${softwareVersion.api}"
    }

    val header: HardwareHeader by lazy {
        createHeader()
    }

    private fun createHeader(): HardwareHeader = HardwareHeader(
        HEADER_HARDWARE,
        HeaderSanitizer.sanitize(userAgent),
    )

    private companion object {
        val HEADER_HARDWARE = "X-SkyOTT-Hardware"
    }

    @Instrumented
    data class HardwareHeader(
        val name: String,
        val value: String,
    )
}
