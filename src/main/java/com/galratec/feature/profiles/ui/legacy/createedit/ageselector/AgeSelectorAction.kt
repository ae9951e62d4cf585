/*
 * Sealed set of age selector actions; its single case carries the values needed to move on to the
 * name step.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.ageselector

import com.dortano.core.deeplinks.DeeplinkNavigation

sealed class AgeSelectorAction {

    data class NavigateToName(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?,
    ) : AgeSelectorAction()

}
