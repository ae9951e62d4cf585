/*
 * Builds the OkHttpClient from a base client provider, a cache, a set of general interceptors,
 * five separately typed interceptors and a cookie manager. All of these are combined inside
 * NetworkModule, not here.
 */
package network;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.network2.HttpClientProvider;
import app.signing.SignatureInterceptor;
import com.dortano.backend.endpointconfiguration.EndpointInterceptor;
import com.dortano.backend.retryafter.RetryAfterInterceptor;
import network.ixlevia.IxleViaInterceptor;
import network.interceptor.ForcedOkInterceptor;

import java.net.CookieManager;
import java.util.Set;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class OkHttpClientProvider implements Provider2<OkHttpClient> {

    /**
     * Every dependency is forwarded unchanged to NetworkModule.INSTANCE.createOkHttpClient, and
     * the client passes through Providers.checkNotNull. The argument order, including the separate
     * interceptors, must match that method's parameter list.
     */
    public static OkHttpClient a(HttpClientProvider httpClientProvider, Set<Interceptor> interceptors, Cache cache, EndpointInterceptor endpointInterceptor, IxleViaInterceptor ixleViaInterceptor, SignatureInterceptor signatureInterceptor, ForcedOkInterceptor forcedOkInterceptor, RetryAfterInterceptor retryAfterInterceptor, CookieManager cookieManager) {
        return Providers.checkNotNull(NetworkModule.INSTANCE.createOkHttpClient(httpClientProvider, interceptors, cache, endpointInterceptor, ixleViaInterceptor, signatureInterceptor, forcedOkInterceptor, retryAfterInterceptor, cookieManager));
    }
}
