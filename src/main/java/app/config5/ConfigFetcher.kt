/*
 * Fills the config request's path segments from app info providers and issues the call through
 * ConfigApi.
 */
package app.config5

import app.apiresult.Result
import app.appinfo.BuildInfo
import app.appinfo.DisplayNameProvider
import app.appinfo.FlaggedLabel
import app.appinfo.VersionProvider

class ConfigFetcher(
    private val configApi: ConfigApi,
    private val buildInfo: FlaggedLabel,
    private val configVersion: VersionProvider,
    private val configEnvironment: ConfigEnvironment,
    private val propositionInfo: BuildInfo,
    private val territoryInfo: DisplayNameProvider,
) {

    /**
     * Segments are not matched by name: provider takes buildId, proposition takes packageName and
     * platform takes label. Every value is read again on each call.
     */
    suspend fun fetchConfig(): Result<ConfigDto, Throwable> = configApi.fetchConfig(
        territory = territoryInfo.displayName,
        provider = propositionInfo.buildId,
        proposition = propositionInfo.packageName,
        platform = buildInfo.label,
        environment = configEnvironment.name,
        version = configVersion.version
    )
}
