/*
 * Interceptor that stamps each request with the hardware header, a device type and, for annotated
 * service methods, the device language. The device-type header is always present, and its value
 * depends on whether the Retrofit method carries the device annotation.
 */
package headers2

import annotations.DeviceHeader
import annotations.LanguageHeader
import app.appinfo.DeviceInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import headers.addUniqueHeader
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import java.util.Locale

@Instrumented
internal class DeviceHeaderInterceptor(
    private val deviceInfo: DeviceInfo,
    private val hardwareHeaderProvider: HardwareHeaderProvider,
) : Interceptor {

    /**
     * The locale is read on each request, so a change of default locale affects the next call; an
     * English (UK) default gives the tag en-GB.
     */
    private fun Request.Builder.addLanguageHeader(request: Request) = if (request.tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(LanguageHeader::class.java) != null
    ) {
        addUniqueHeader(
            HEADER_DEVICE_LANGUAGE,
            Locale.getDefault().toLanguageTag(),
            request,
        )
    } else {
        this
    }

    // Requests without the device annotation always report a phone.
    private fun resolveDeviceType(shouldAddDevice: Boolean): String =
        if (shouldAddDevice) {
            deviceInfo.screenSize.identifier
        } else {
            DeviceInfo.ScreenClass.Phone.identifier
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests not built by Retrofit have no Invocation tag, so this is false and the device
        // type falls back to phone.
        val shouldAddDeviceHeader = request.tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(DeviceHeader::class.java) != null

        val newRequest = request.newBuilder()
            .addUniqueHeader(
                hardwareHeaderProvider.header.name,
                hardwareHeaderProvider.header.value,
                request,
            )
            .addUniqueHeader(HEADER_DEVICE, resolveDeviceType(shouldAddDeviceHeader), request)
            .addLanguageHeader(request)
            .build()
        return chain.proceed(newRequest)
    }

    private companion object {
        val HEADER_DEVICE = "X-SkyOTT-Device"
        val HEADER_DEVICE_LANGUAGE = "X-SkyOTT-DeviceLanguage"
    }
}
