/*
 * Adapts a PartnerStoreUrlProvider to StringCallback by returning its URL on each invoke.
 */
package appupdate

import api.callbacks.StringCallback

class PartnerStoreUrlInvoker(private val partnerStoreUrlProvider: PartnerStoreUrlProvider) : StringCallback {
    override fun invoke(): String {
        return partnerStoreUrlProvider.get()
    }
}
