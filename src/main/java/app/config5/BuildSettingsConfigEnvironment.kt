package app.config5

import app.resources.AppSettingsSource
import environment.Environment
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The config service environment: the name is the app's backend environment, and the base URL is
 * read from the build's own settings file (its config section, key [BASE_URL_KEY]), not from the
 * downloaded configuration, which this service is what fetches.
 */
class BuildSettingsConfigEnvironment(
    private val environment: Environment,
    private val buildSettings: AppSettingsSource,
) : ConfigEnvironment {

    override val baseUrl: HttpUrl by lazy {
        val configured = buildSettings.getSettings()?.config?.get(BASE_URL_KEY) as? String
        checkNotNull(configured?.toHttpUrlOrNull()) {
            "The build settings hold no valid config service URL under \"$BASE_URL_KEY\""
        }
    }

    override val name: String
        get() = environment.environmentName

    companion object {
        const val BASE_URL_KEY = "configServiceBaseUrl"
    }
}
