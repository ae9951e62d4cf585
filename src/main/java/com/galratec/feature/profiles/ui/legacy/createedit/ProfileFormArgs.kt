package com.galratec.feature.profiles.ui.legacy.createedit

import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * Arguments of the legacy create/edit profile form (the name step): whether the profile is a kids
 * one, whether to abort on failover, where to continue afterwards, the account holder's PIN (null
 * when none was entered), whether this is the first-time setup and the persona being edited (null
 * when creating).
 */
interface ProfileFormArgs {
    val isKidsPlayableContent: Boolean
    val abortIfFailover: Boolean
    val deeplinkNavigation: DeeplinkNavigation
    val accountHolderPin: String?
    val isFirstTimeSetup: Boolean
    val personaId: String?
}
