package com.galratec.feature.profiles.ui.setup;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Component entry point for SetupProfilesFragment.
 */
@Instrumented
public interface SetupInjector {
    void inject(SetupProfilesFragment fragment);
}
