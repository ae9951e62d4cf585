/*
 * Callbacks the age selector calls on its host: go on to the name step with the same four values
 * NavigateToName carries, or dismiss.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.ageselector

import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * Provides callbacks for AgeSelector use-cases.
 */
interface AgeSelectorCallbacks {

    fun onNavigateToName(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
    )

    fun onDismiss()

}
