/*
 * OkHttp interceptor that copies build and app details into request headers before passing the
 * request on down the chain. Four headers are set on every request. A namespace header is added
 * only when the Retrofit service method carries the namespace annotation and the feature flag is
 * on. Each addUniqueHeader call receives the original request alongside the builder.
 */
package headers2

import annotations.AppNamespaceHeader
import app.appinfo.BuildInfo
import app.appinfo.DeviceIdentity
import app.appinfo.FlaggedLabel
import app.appinfo.NamespaceProvider
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import headers.addUniqueHeader
import inject.Provider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

@Instrumented
internal class AppHeaderInterceptor(
    private val applicationInfo: DeviceIdentity,
    private val buildInfo: FlaggedLabel,
    private val propositionInfo: BuildInfo,
    private val appNamespace: NamespaceProvider,
    private val featureFlags: Provider<FeatureFlags>,
) : Interceptor {

    /**
     * Retrofit tags the requests it builds with an Invocation, so requests without that tag, or
     * whose method lacks the annotation, skip this header. The annotation is tested first, and the
     * flags provider is queried only for annotated methods.
     */
    private fun Request.Builder.addNamespaceHeader(request: Request) = if (request.tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(AppNamespaceHeader::class.java) != null && featureFlags.get().isEnabled(FeatureFlag.SendAppNamespaceHeader)) {
        addUniqueHeader(HEADER_APP_NAMESPACE, appNamespace.namespace, request)
    } else {
        this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
            .addUniqueHeader(HEADER_PROVIDER, propositionInfo.buildId, request)
            .addUniqueHeader(HEADER_PROPOSITION, propositionInfo.packageName, request)
            .addUniqueHeader(HEADER_PLATFORM, buildInfo.label, request)
            .addUniqueHeader(HEADER_CLIENT_VERSION, applicationInfo.subtitle, request)
            .addNamespaceHeader(request)
            .build()
        return chain.proceed(newRequest)
    }

    private companion object {
        val HEADER_PROVIDER = "X-SkyOTT-Provider"
        val HEADER_PROPOSITION = "X-SkyOTT-Proposition"
        val HEADER_PLATFORM = "X-SkyOTT-Platform"
        val HEADER_CLIENT_VERSION = "X-SkyOTT-Client-Version"
        val HEADER_APP_NAMESPACE = "X-SkyOTT-AppNamespace"
    }
}
