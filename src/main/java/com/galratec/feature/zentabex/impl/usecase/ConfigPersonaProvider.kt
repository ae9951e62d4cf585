package com.galratec.feature.zentabex.impl.usecase

import appconfig.AppConfig
import com.newrelic.agent.android.instrumentation.Instrumented
import app.feed.ConfigSource
import remoteconfig.ConfigsProvider

/**
 * ConfigSource implementation that reads the profile persona from the app configs.
 */
@Instrumented
class ConfigPersonaProvider(
    private val configs: ConfigsProvider,
) : ConfigSource {

    // Takes precedence over the configs when set; never assigned in this class.
    private var cachedPersona: AppConfig.PersonaResponse.ProfilePersona? = null

    /**
     * Reads the configs on every call while cachedPersona stays null, which it does here, since it
     * is never assigned.
     */
    override suspend fun fetchConfig(): AppConfig.PersonaResponse.ProfilePersona {
        return cachedPersona ?: configs.get().personaResponse().profilePersona()
    }

}
