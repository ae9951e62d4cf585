/*
 * Declares the values a delete-profile screen is given: a persona id, failover and kids-content
 * flags, and an optional deeplink navigation.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
interface DeleteProfileArgs {
    val personaId: String
    val abortIfFailover: Boolean
    val deeplinkNavigation: DeeplinkNavigation?
    val isKidsPlayableContent: Boolean
}
