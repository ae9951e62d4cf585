/*
 * Read-only state of the profile create/edit form: its text fields, loading and edit-mode flags,
 * whether submit is allowed, and any pending deeplink navigation.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
interface ProfileFormState {

    val name: String?
    val description: String?
    val isLoading: Boolean
    val isEditMode: Boolean
    val isSubmitEnabled: Boolean
    /**
     * DeeplinkNavigation.None when no deeplink navigation applies.
     */
    val deeplinkNavigation: DeeplinkNavigation
}
