/*
 * Names the three availability cases a product-page download button can hold.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class DownloadAvailability {
    Available,
    AvailableWithPremiumPlus,
    NotAvailable,
}
