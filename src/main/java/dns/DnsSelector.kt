/*
 * Picks the resolver on each call: CustomDnsProvider when the DnsOverHttps flag is on, otherwise
 * system DNS, so the provider is fetched only when the flag is on.
 */
package dns

import features.Feature
import app.features.FeatureFlags
import inject.LazyInstance
import okhttp3.Dns

class DnsSelector(
    private val featureFlags: LazyInstance<FeatureFlags>,
    private val customDnsProvider: LazyInstance<CustomDnsProvider>,
    private val systemDns: Dns
) {
    fun select(): Dns =
        if (featureFlags.get().isEnabled(Feature.DnsOverHttps)) {
            customDnsProvider.get()
        } else {
            systemDns
        }
}
