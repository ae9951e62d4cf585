/*
 * Has the same three operations as EndpointConfiguration; the consolidated implementation
 * delegates to it whenever its flag is off.
 */
package com.dortano.backend.endpointconfiguration

import okhttp3.HttpUrl

interface LegacyEndpointConfiguration {
    fun forUrl(url: HttpUrl): EndpointConfiguration.Keyed
    fun absoluteUrl(): EndpointConfiguration.AbsoluteUrl
    fun forKey(key: EndpointConfiguration.ConfigKey): EndpointConfiguration.Keyed
}
