package com.dortano.backend.endpointconfiguration.multicdn

import com.newrelic.agent.android.instrumentation.Instrumented
import appconfig.AppConfig.MultiCdnConfig
import okhttp3.Response

/**
 * Simple multi-cdn retry validator that checks if the response status matches one of the codes
 * provided by the configuration.
 */
@Instrumented
internal class RetryOnStatusPolicy : CdnResponseValidator {

    /**
     * Returning true means the status is one of the configured retry codes, so the caller treats
     * the response as retriable; an empty code list makes every response final.
     */
    override fun isValidResponse(configuration: MultiCdnConfig, response: Response): Boolean {
        return configuration.cdn.retryStatusCodes.contains(response.code)
    }
}
