/*
 * Defines the injection call the create profile base fragment makes once per instance.
 */
package com.galratec.feature.profiles.ui.create;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface CreateProfileFragmentComponent {
    void injectCreateProfileFragment(CreateProfileFragment createProfileFragment);
}
