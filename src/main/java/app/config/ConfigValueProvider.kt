package app.config

import appupdate.PartnerStoreUrlProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import provider.ConfigsProvider

/**
 * Provides the partner store URL from the app configuration.
 */
@Instrumented
class ConfigValueProvider(
    private val configs: ConfigsProvider,
) : PartnerStoreUrlProvider {
    /**
     * Reads the configuration on every call instead of caching it, so changes to it are picked up.
     */
    override fun get(): String = configs.get().appUpdate().partnerStoreUrl()
}
