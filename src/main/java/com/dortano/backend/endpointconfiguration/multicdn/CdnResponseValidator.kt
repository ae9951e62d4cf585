package com.dortano.backend.endpointconfiguration.multicdn

import appconfig.AppConfig.MultiCdnConfig
import okhttp3.Response

/**
 * Interface responsible for validating the response from a CDN.
 */
internal interface CdnResponseValidator {
    /**
     * Determines if the CDN response is considered valid based on the provided configuration
     * and actual HTTP response.
     *
     * @param configuration The multi-CDN configuration that contains validation logic and criteria
     *                      (such as allowed status codes).
     * @param response      The [Response] object received from the CDN.
     * @return `true` if the CDN response is valid according to the configuration, `false` otherwise.
     */
    fun isValidResponse(
        configuration: MultiCdnConfig,
        response: Response,
    ): Boolean
}
