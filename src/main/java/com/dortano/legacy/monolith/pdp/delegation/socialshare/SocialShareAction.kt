/*
 * Declares one parameterless share operation that returns nothing.
 */
package com.dortano.legacy.monolith.pdp.delegation.socialshare

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface SocialShareAction {
    fun share()
}
