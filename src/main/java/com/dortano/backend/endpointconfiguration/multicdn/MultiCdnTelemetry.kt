package com.dortano.backend.endpointconfiguration.multicdn

import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.HttpUrl

/**
 * Provides means to report telemetry regarding usage of the MultiCdn system.
 */
@Instrumented
public interface MultiCdnTelemetry {

    /**
     * MultiCDN circuit breaker has been triggered.
     *
     * @param oldCdn CDN set from which the selection has fallen back.
     * @param newCdn CDN set to which the selection has fallen back.
     */
    public fun onBreakerTriggered(oldCdn: String, newCdn: String)

    /**
     * A request to an endpoint failed.
     *
     * @param url Endpoint URL.
     */
    public fun onEndpointFailure(url: HttpUrl)

    /**
     * Circuit breaker check regarding error counts has been finished.
     *
     * @param result **true** if the CDN selection was reset.
     */
    public fun onBreakerCheck(result: Boolean)
}
