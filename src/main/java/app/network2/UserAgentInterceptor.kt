/*
 * Sets a User-Agent header on every outgoing request, built from build, display-name and
 * device-identity values, replacing any User-Agent already on the request.
 */
package app.network2

import app.appinfo.BuildInfo
import app.appinfo.DeviceIdentity
import app.appinfo.DisplayNameProvider
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

public class UserAgentInterceptor(
    private val applicationInfo: DeviceIdentity,
    private val propositionInfo: BuildInfo,
    private val territoryInfo: DisplayNameProvider
) : Interceptor {

    /**
     * Rebuilt for each request, and no separator goes before "Android-": storeName "A",
     * displayName "B", subtitle "C" and rank "D" give "AAndroid-B/C-D".
     */
    private val userAgent: String
        get() = buildString {
            append(propositionInfo.storeName)
            append("Android-")
            append(territoryInfo.displayName)
            append("/")
            append(applicationInfo.subtitle)
            append("-")
            append(applicationInfo.rank)
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            OkHttp3Instrumentation.build(
                chain.request()
                    .newBuilder()
                    .header("User-Agent", userAgent)
            )
        )
    }
}
