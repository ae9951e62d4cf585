/*
 * Process-wide user agent that reads the "http.agent" system property on each access, with the
 * default Locale captured once at initialisation.
 */
package com.sky.core.player.sdk.util

import java.util.Locale

public object DefaultUserAgentProvider : UserAgentProvider {

    private val userAgentProvider = SystemUserAgentProvider(
        AndroidBuildPropProvider(),
        Locale.getDefault(),
        systemUserAgentProvider = { System.getProperty("http.agent") },
    )

    override val userAgent: String
        get() = userAgentProvider.userAgent
}
