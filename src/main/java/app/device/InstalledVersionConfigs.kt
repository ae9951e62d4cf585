package app.device

import android.content.Context
import app.provider.ConfigsProvider

/**
 * Takes the version suffix from the installed package's version name: whatever follows the first
 * dash ("7.4.30-beta" gives "beta"), blank when the version name has none. Read once, as the
 * installed version cannot change while the process runs.
 */
internal class InstalledVersionConfigs(private val context: Context) : ConfigsProvider {
    private val configs by lazy {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        ConfigsProvider.Configs(versionSuffix = versionName.orEmpty().substringAfter('-', ""))
    }

    override fun get(): ConfigsProvider.Configs = configs
}
