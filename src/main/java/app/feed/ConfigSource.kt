package app.feed

import config.AppConfig

/**
 * Source of the current [AppConfig.PersonaResponse.ProfilePersona].
 */
interface ConfigSource {
    /**
     * A null result means no persona is available, and callers must handle that.
     */
    suspend fun fetchConfig(): AppConfig.PersonaResponse.ProfilePersona?
}
