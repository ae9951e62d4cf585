/*
 * Declares two callbacks for a host to implement: one to dismiss, and one to navigate after a
 * deletion using the persona, flags and deeplink navigation it is given.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
public interface DeleteHandler {
    public fun dismiss()

    public fun navigateAfterDeletion(
        persona: PersonaModel?,
        clearStack: Boolean,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation
    )
}
