/*
 * Single injection entry point for a ProfileEditFragment, called by
 * Hilt_EditHiltFragment.injectIfNeeded.
 */
package com.galratec.feature.profiles.ui.legacy.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface EditFragmentComponent {
    void inject(ProfileEditFragment fragment);
}
