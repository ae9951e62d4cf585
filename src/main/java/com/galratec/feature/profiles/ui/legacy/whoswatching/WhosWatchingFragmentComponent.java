/*
 * Single injection call for a WhosWatchingFragment, made by
 * Hilt_WhosWatchingHiltFragment.injectIfNeeded.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface WhosWatchingFragmentComponent {
    void inject(WhosWatchingFragment fragment);
}
