/*
 * Declares the call injectIfNeeded in KidsSearchFragmentBase uses to inject a KidsSearchFragment.
 */
package com.dortano.feature.search.ui.screens.kidssearch;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface KidsSearchFragmentInjector {
    void injectFragment(KidsSearchFragment kidsSearchFragment);
}
