/*
 * Gives fixed app identity values plus a subtitle that appends the configured version suffix.
 */
package app.device

import app.appinfo.DeviceIdentity
import configs.Configs as ConfigsProvider
import javax.inject.Provider as FeatureFlagProvider

internal class AppInfo(
    private val configs: FeatureFlagProvider<ConfigsProvider>,
) : DeviceIdentity {
    override val title: String
        get() = "7.4.30"

    override val subtitle: String
        get() {
            val suffix = configs.get().get().versionSuffix
            // Resolves configs on each read. A suffix "beta" gives "7.4.30-beta", while a blank or
            // whitespace-only suffix gives "7.4.30".
            return if (!suffix.isBlank()) "7.4.30-$suffix" else "7.4.30"
        }

    override val rank: Int
        get() = 124070430

    override val id: String
        get() = "com.fenrario.peacockfiretv"
}
