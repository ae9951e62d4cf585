package com.dortano.backend.endpointconfiguration.multicdn

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.endpointconfiguration.EndpointConfiguration
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Handles performing the multi-cdn request.
 */
@Instrumented
public interface MultiCdnExecutor {

    /**
     * Execute the request.
     *
     * @param chain The interceptor chain used to perform the request.
     * @param entries All entries that are tied to the current config.
     * @param key Endpoint config key.
     */
    public fun executeRequest(
        chain: Interceptor.Chain,
        entries: List<EndpointConfiguration.Keyed.Entry>,
        key: EndpointConfiguration.ConfigKey,
    ): Response
}
