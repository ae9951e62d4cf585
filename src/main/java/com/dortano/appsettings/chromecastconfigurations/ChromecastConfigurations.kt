package com.dortano.appsettings.chromecastconfigurations

import kotlinx.serialization.Serializable

/**
 * Configuration model for Chromecast.
 *
 * @param territory country that is set for Chromecast.
 */
@Serializable
public data class ChromecastConfigurations(
    val territory: String
)
