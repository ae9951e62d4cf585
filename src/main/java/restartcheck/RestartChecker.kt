package restartcheck

import app.versioning2.ConfigVersionChecker
import app.versioning2.VersionCheckResult
import app.versioning2.VersionCompare

/** Outcome of a restart check. */
sealed interface RestartCheckResult {
    /** The new settings hold nothing the settings in use lack. */
    data object Unchanged : RestartCheckResult

    /** The new settings differ; [forceLoad] says they must be applied by restarting the app. */
    data class Changed(val forceLoad: Boolean) : RestartCheckResult
}

val RestartCheckResult.hasChanged: Boolean
    get() = this is RestartCheckResult.Changed

/** Only a change whose new settings ask to be force-loaded needs a restart. */
val RestartCheckResult.requiresRestart: Boolean
    get() = this is RestartCheckResult.Changed && forceLoad

/**
 * Decides whether downloaded app settings changed against the settings in use: by eTag for a
 * [RestartCheckRequest.Forced] request, by version and chromecast config for a
 * [RestartCheckRequest.Compared] one. With no settings in use there is nothing to restart from.
 */
class RestartChecker(
    private val configVersionChecker: ConfigVersionChecker,
    private val versionCompare: VersionCompare,
) {
    fun check(ingredients: RestartCheckRequest): RestartCheckResult {
        val base = ingredients.baseInfoConfig ?: return RestartCheckResult.Unchanged
        val (changed, newVersion) = when (ingredients) {
            is RestartCheckRequest.Forced -> {
                val newVersion = ingredients.currentInfoConfig.configurationVersion
                val check = configVersionChecker.compare(newVersion, base.configurationVersion)
                (check is VersionCheckResult.Outdated) to newVersion
            }
            is RestartCheckRequest.Compared -> {
                val newVersion = ingredients.currentConfigVersion
                val check = versionCompare.compare(newVersion.fullVersion, base.configurationVersion.fullVersion)
                (check is VersionCheckResult.Outdated || ingredients.currentConfigs != base.chromecastConfig.config) to newVersion
            }
        }
        return if (changed) RestartCheckResult.Changed(forceLoad = newVersion.forceLoad) else RestartCheckResult.Unchanged
    }
}
