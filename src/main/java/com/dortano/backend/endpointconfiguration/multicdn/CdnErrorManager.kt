package com.dortano.backend.endpointconfiguration.multicdn

import com.dortano.backend.endpointconfiguration.EndpointConfiguration.ConfigKey
import com.dortano.backend.endpointconfiguration.EndpointConfiguration.EndpointKey
import appconfig.AppConfig.MultiCdnConfig

/**
 * Interface responsible for tracking errors and handling CDN fallback logic
 * when specific error limits are reached.
 */
internal interface CdnErrorManager {
    /**
     * Tracks an error for a given CDN and triggers fallback logic if error limits are exceeded.
     *
     * @param configuration Multi-CDN configuration used to determine error thresholds and fallback policy.
     * @param key           Identifier for the endpoint or resource being requested.
     * @param cdn           The CDN associated with the error.
     */
    fun trackError(configuration: MultiCdnConfig, key: ConfigKey, cdn: EndpointKey)
}
