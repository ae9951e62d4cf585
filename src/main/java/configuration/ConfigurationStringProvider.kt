/*
 * StringProvider that reads one nested config value afresh from ConfigsProvider on every
 * invocation.
 */
package configuration

import configs.ConfigsProvider
import providers.StringProvider

class ConfigurationStringProvider(
    private val configs: ConfigsProvider
) : StringProvider {

    override fun invoke(): String {
        return configs.get().section().entry().value()
    }
}
