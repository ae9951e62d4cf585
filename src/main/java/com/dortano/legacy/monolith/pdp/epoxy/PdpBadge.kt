package com.dortano.legacy.monolith.pdp.epoxy

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Special badges with their display labels.
 */
@Instrumented
enum class PdpBadge(val badge: String) {
    /**
     * The badge string is the text shown to the user, so renaming a constant keeps the label but
     * editing the string changes what is displayed.
     */
    Uhd("UHD"),
    Hdr("HDR10"),
    DolbyAtmos("Dolby Atmos"),
    DolbyVision("Dolby Vision"),
}
